/*
 * Listens for changes to a symbol list adapter's data and reports the new symbol strings to the
 * panel's content listener. Each of the five change callbacks takes the resulting data set, which
 * is the last argument, and passes it to dispatchContent. dispatchContent keeps only
 * SingleSymbolItemData entries and sends their symbolData as a new list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DataChangeListener;
import symbol.SymbolListAdapter;

public final class SymbolDataObserver implements DataChangeListener<SymbolListAdapter.SymbolItemData> {

    public final SymbolPanelView panel;

    public SymbolDataObserver(final SymbolPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onDataAppended(
        final List newDataSet
    ) {
        this.dispatchContent(newDataSet);
    }

    @Override
    public final void onDataPrepended(
            final ArrayList list,
            final List list1) {
        this.dispatchContent(list1);
    }

    @Override
    public final void onDataChanged(
            final List<? extends SymbolListAdapter.SymbolItemData> list,
            final List<? extends SymbolListAdapter.SymbolItemData> list1) {
        this.dispatchContent(list1);
    }

    @Override
    public final void onDataRemoved(
            final ArrayList list,
            final List list1) {
        this.dispatchContent(list1);
    }

    @Override
    public final void onDataReplaced(
            final ArrayList list,
            final List list1) {
        this.dispatchContent(list1);
    }

    // Passes the symbols of the new data set on to the panel's listener
    public final void dispatchContent(final List<? extends SymbolListAdapter.SymbolItemData> dataSet) {
        // The list is sized for the whole data set, but entries of other item types are skipped.
        // For example, three items of which one is not a single-symbol item give two strings.
        final var newSet = new ArrayList<String>(dataSet.size());
        for(final var data : dataSet) {
            if(data instanceof SymbolListAdapter.SingleSymbolItemData) {
                newSet.add(((SymbolListAdapter.SingleSymbolItemData) data).symbolData);
            }
        }

        final var listener = this.panel.getSymbolContentChangeListener();
        // With no listener set on the panel, the built list is dropped and the change has no
        // effect.
        if(listener != null) {
            listener.onContentChanged(newSet);
        }
    }
}
