/*
 * Click listener that DataListAdapter sets on each row view at every getView, holding the adapter
 * and that row's data item.
 */
package app.adapter;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final DataListAdapter adapter;
    public final Object item;

    public HolderClickListener(DataListAdapter adapter, DataListAdapter.ViewHolder holder,
                         int position, Object data) {
        this.adapter = adapter;
        item = data;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on list items are not handled.
    }
}
