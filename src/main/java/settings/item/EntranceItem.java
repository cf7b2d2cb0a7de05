/*
 * Settings row of view type 2 that stores its title in the value map, an icon resource defaulting
 * to -1, and an icon callable held in a field.
 */
package settings.item;

import java.util.concurrent.Callable;

/**
 * 入口项
 *
 */
public class EntranceItem extends SettingItem {

  public final Callable<String> iconCallable;

  public final String iconKey;

  public final String titleKey;

  public EntranceItem(String title, Callable<String> iconCallable) {
    super(2);
    this.iconCallable = iconCallable;
    iconKey = "icon_resource";
    titleKey = "entrance_title";
    putValue(iconKey, -1);
    putValue(titleKey, title);
  }

}
