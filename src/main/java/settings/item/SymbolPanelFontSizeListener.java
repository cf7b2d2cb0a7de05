/*
 * Handles a pick in the symbol panel font size list. It saves the chosen size into the editor
 * settings, refreshes the settings row at the stored adapter position so it shows the new value,
 * and closes the list dialog.
 */
package settings.item;

import app.ui.settings.FontSizeOption;
import com.prinovik.vide.setting.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;
import editor.settings.CodeEditorSettings;
import keyvalue.BasicKeyValue;
import symbol.SelectableItemData;
import symbol.SelectableListAdapter;

public final class SymbolPanelFontSizeListener implements SelectableListAdapter.SelectionListener {

  public final SettingsActivity activity;

  public final int position;

  public final SelectableListAdapter<FontSizeOption> dialog;

  public SymbolPanelFontSizeListener(SettingsActivity activity, int position, SelectableListAdapter<FontSizeOption> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onSelectionChanged(SelectableItemData oldSelectItem, SelectableItemData newSelectItem) {
    FontSizeOption option = (FontSizeOption) newSelectItem;
    Intrinsics.checkNotNullParameter(option, "newSelectItem");
    BasicKeyValue editorSettings = CodeEditorSettings.INSTANCE;
    int size = option.value;
    // Only positive sizes are stored. A zero or negative option leaves the saved size unchanged,
    // but the row is still refreshed and the dialog dismissed.
    if (size > 0) {
      editorSettings.setIntValue(size, "symbol_panel_font_size");
    } else {
      editorSettings.getClass();
    }
    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }

}
