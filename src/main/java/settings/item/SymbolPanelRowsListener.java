/*
 * Handles a pick in the symbol panel row-count list. It saves the chosen count into the editor
 * settings, refreshes the settings row at the stored adapter position so it shows the new value,
 * and closes the list dialog.
 */
package settings.item;

import app.ui.settings.RowsCountOption;
import com.prinovik.vide.setting.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;
import editor.settings.CodeEditorSettings;
import keyvalue.BasicKeyValue;
import symbol.SelectableItemData;
import symbol.SelectableListAdapter;

public final class SymbolPanelRowsListener implements SelectableListAdapter.SelectionListener {

  public final SettingsActivity activity;

  public final int position;

  public final SelectableListAdapter<RowsCountOption> dialog;

  public SymbolPanelRowsListener(SettingsActivity activity, int position, SelectableListAdapter<RowsCountOption> dialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onSelectionChanged(SelectableItemData oldSelectItem, SelectableItemData newSelectItem) {
    RowsCountOption option = (RowsCountOption) newSelectItem;
    Intrinsics.checkNotNullParameter(option, "newSelectItem");
    BasicKeyValue editorSettings = CodeEditorSettings.INSTANCE;
    int rows = option.value;
    // Only positive counts are stored. A zero or negative option leaves the saved count unchanged,
    // but the row is still refreshed and the dialog dismissed.
    if (rows > 0) {
      editorSettings.setIntValue(rows, "symbol_panel_rows_count");
    } else {
      editorSettings.getClass();
    }
    activity.settingsAdapter.notifyItemChanged(position);
    dialog.dismiss();
  }

}
