/*
 * Settings list entry for the symbol panel font size. It is titled from a string resource and
 * holds the given FontSizeOption list. Its displayed value comes from a
 * SymbolPanelFontSizeProvider.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import c9.m_2;
import settings.item.DataListItem;

public final class SymbolFontSizeItem extends DataListItem<FontSizeOption> {
    public SymbolFontSizeItem(ArrayList<FontSizeOption> value) {
        super(m_2.getString(R.string.setting_item_symbol_font_size), value);
    }

    @Override
    public final Callable<String> createIconCallable() {
        return new SymbolPanelFontSizeProvider();
    }
}
