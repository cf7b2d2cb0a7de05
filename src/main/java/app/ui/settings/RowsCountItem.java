/*
 * Settings list entry for the number of symbol panel rows. It is titled from a string resource and
 * holds the given RowsCountOption list. Its displayed value comes from a new RowsCountProvider on
 * each createIconCallable call.
 */
package app.ui.settings;

import com.prinovik.pycoding.R;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import c9.m_2;
import settings.item.DataListItem;

public final class RowsCountItem extends DataListItem<RowsCountOption> {
    public RowsCountItem(ArrayList<RowsCountOption> options) {
        super(
                m_2.getString(R.string.setting_item_symbol_rows_count),
                options
        );
    }

    @Override
    public final Callable<String> createIconCallable() {
        return new RowsCountProvider();
    }
}
