/*
 * Settings row of view type 5 that stores a list of data objects in its value map under a fixed
 * key. It is paired with an entrance sub-item built from the same title.
 */
package settings.item;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 对象数组项
 *
 */
public class DataListItem<D> extends SettingItem {

  public final String dataKey;

  public final EntranceItem subItem;

  public DataListItem(String title, List<D> dataItems) {
    super(5);
    dataKey = "data_item_list";
    subItem = new EntranceItem(title, createIconCallable());
    putValue(dataKey, dataItems);
  }

  public Callable<String> createIconCallable() {
    return null;
  }

  public final List<Object> getDataItems() {
    Object value0 = getValue(dataKey);
    // A missing value, or one that is not a List, reads as an immutable empty list rather than
    // null.
    if (!(value0 instanceof List)) {
      value0 = null;
    }
    List<Object> list = (List<Object>) value0;
    if (list == null) {
      list = Collections.emptyList();
      Intrinsics.checkNotNullExpressionValue(list, "emptyList()");
    }
    return list;
  }
}
