/*
 * Base for settings rows. Each item carries a view type fixed by its subclass and a string-keyed
 * map of display values. On every write, both the key and the value are checked to be non-null.
 */
package settings.item;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class SettingItem {

  public final HashMap<String, Object> values;

  public final int viewType;

  public SettingItem(int viewType) {
    values = new HashMap();
    this.viewType = viewType;
  }

  public final Object getValue(String key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return values.get(key);
  }

  public final void putValue(String key, Object value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "value");
    values.put(key, value);
  }

}
