/*
 * Value setting for the symbol panel, titled from a string resource, carrying the given panel type
 * and enabled flag.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import c9.m_2;
import settings.item.ValueItem;

public final class SymbolPanelItem extends ValueItem {
    public SymbolPanelItem(String panelType, boolean enable) {
        super(m_2.getString(R.string.setting_item_symbol_panel), panelType, enable);
    }
}
