package app.ui.settings;

import com.prinovik.pycoding.R;
import ktx.Res;
import settings.item.ValueItem;

public final class SymbolPanelItem extends ValueItem {
    public SymbolPanelItem(String panelType, boolean enable) {
        // The title comes from resources; panelType and enable pass straight through.
        super(Res.getString(R.string.setting_item_symbol_panel), panelType, enable);
    }
}
