/*
 * Toggle row of view type 3 whose value map holds a title, the switch state as a Boolean, and an
 * icon resource defaulting to -1.
 */
package settings.item;

/**
 * 开关项
 *
 */
public class SwitchItem extends SettingItem {

  public final String iconKey;

  public final String titleKey;

  public final String selectStatusKey;

  public SwitchItem(String title, boolean selectStatus) {
    super(3);
    iconKey = "icon_resource";
    titleKey = "switch_title";
    selectStatusKey = "select_status";
    putValue(iconKey, -1);
    putValue(titleKey, title);
    putValue(selectStatusKey, Boolean.valueOf(selectStatus));
  }

}
