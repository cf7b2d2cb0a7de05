package settings.item;

import c9.m_2;

import java.util.HashMap;

/**
 * Base row model: viewType picks the row kind, and values holds the row's fields under string
 * keys.
 */
public class SettingItem {

  public final HashMap<String, Object> values;

  public final int viewType;

  public SettingItem(int viewType) {
    values = new HashMap();
    this.viewType = viewType;
  }

  public final Object getValue(String key) {
    m_2.x("key", key);
    return values.get(key);
  }

  public final void putValue(String key, Object value) {
    m_2.x("key", key);
    m_2.x("value", value);
    values.put(key, value);
  }

}
