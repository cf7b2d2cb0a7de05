/*
 * Row of view type 6 that shows a current value string and wraps a separate switch item built from
 * the same title and state.
 */
package settings.item;

/**
 * 显示值项
 *
 */
public class ValueItem extends SettingItem {

  public final SwitchItem switchItem;

  public final String currentValueKey;

  public ValueItem(String title, String currentValue, boolean selectStatus) {
    super(6);
    switchItem = new SwitchItem(title, selectStatus);
    currentValueKey = "current_value";
    putValue(currentValueKey, currentValue);
  }

}
