/*
 * View-type-1 toggle row: the title goes in the value map, while the checked state stays in a
 * field.
 */
package settings.item;

/**
 * 独立开关项
 *
 */
public final class SwitchOnlyItem extends SettingItem {

  public final boolean checked;

  public final String titleKey;

  public SwitchOnlyItem(String title, boolean checked) {
    super(1);
    this.checked = checked;
    titleKey = "title";
    putValue(titleKey, title);
  }

}
