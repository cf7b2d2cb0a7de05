package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import ktx.Res;
import settings.item.DataListItem;

public final class SymbolFontSizeItem extends DataListItem<FontSizeOption> {
    public SymbolFontSizeItem(ArrayList<FontSizeOption> value) {
        super(Res.getStringRes(R.string.setting_item_symbol_font_size), value);
    }

    @Override
    public final Callable<String> createIconCallable() {
        return new SymbolPanelFontSizeProvider();
    }
}
