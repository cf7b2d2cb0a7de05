/*
 * Settings list entry for the completion board font size. It is titled from a string resource and
 * holds the given FontSizeOption list. Its displayed value comes from a new
 * CompleteFontSizeProvider on each createIconCallable call.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import c9.m_2;
import settings.item.DataListItem;

public final class CompleteFontSizeItem extends DataListItem<FontSizeOption> {
    public CompleteFontSizeItem(
            ArrayList<FontSizeOption> options) {
        super(m_2.getString(R.string.setting_item_complete_font_size), options);
    }

    @Override
    public final Callable<String> createIconCallable() {
        return new CompleteFontSizeProvider();
    }
}
