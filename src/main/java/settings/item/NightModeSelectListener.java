/*
 * Applies a theme pick from the selectable list. It persists the chosen night mode to the app's
 * MMKV store and applies it through AppCompatDelegate. It then refreshes the settings row at the
 * stored position and dismisses the dialog.
 */
package settings.item;

import androidx.appcompat.app.AppCompatDelegate;
import app.ui.settings.ThemeOption;
import com.prinovik.vide.setting.SettingsActivity;
import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;
import observer.AppConfig;
import symbol.SelectableItemData;
import symbol.SelectableListAdapter;

public final class NightModeSelectListener implements SelectableListAdapter.SelectionListener {

  public final SettingsActivity activity;

  public final int position;

  public final SelectableListAdapter<ThemeOption> dialog;

  public NightModeSelectListener(SettingsActivity activity, int position, SelectableListAdapter<ThemeOption> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onSelectionChanged(SelectableItemData oldSelectItem, SelectableItemData newSelectItem) {
    ThemeOption option = (ThemeOption) newSelectItem;
    Intrinsics.checkNotNullParameter(option, "newSelectItem");
    int mode = option.mode;
    MMKV kv = AppConfig.kvIns;
    if (kv != null) {
      // The mode is applied only when the write succeeds, so the saved and active modes stay in
      // step. The row is refreshed and the dialog closed either way.
      if (kv.encode("night_mode_value", mode)) {
        AppCompatDelegate.setDefaultNightMode(mode);
      }
      activity.settingsAdapter.notifyItemChanged(position);
      dialog.dismiss();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("kvIns");
      throw null;
    }
  }

}
