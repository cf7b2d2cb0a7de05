/*
 * When any symbol in the panel's list is clicked, it opens a SymbolListAdapter over the list's
 * current symbols; it ignores which item or position was clicked. The adapter's data changes are
 * routed back to the panel through a new SymbolDataObserver.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.adapter.ItemClickListener;
import symbol.SymbolListAdapter;

public final class SymbolItemClickListener implements ItemClickListener {

    public final SymbolPanelView.SymbolRecyclerView symbolList;
    public final SymbolPanelView panel;

    public SymbolItemClickListener(
        final SymbolPanelView.SymbolRecyclerView symbolList,
        final SymbolPanelView panel
    ) {
        this.symbolList = symbolList;
        this.panel = panel;
    }

    @Override
    public final void onItemClick(
        final View v,
        final int position,
        final Object data
    ) {
        final var list = this.symbolList;
        final var owner = this.panel;
        final Context context = list.getContext();
        final List<String> dataSet = list.adapter.items;
        final var listAdapter = new SymbolListAdapter(context, dataSet);
        final var observer = new SymbolDataObserver(owner);
        // The observer is set before show(), so it is in place for any change made once the
        // adapter is shown.
        listAdapter.adapter.dataObserver = observer;
        listAdapter.show();
    }
}
