/*
 * Deferred RecyclerView range notification that BaseRecyclerAdapter.removeItems and
 * SimpleRecyclerAdapter.addItems post when called off the main thread.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class RangeNotifier implements Runnable {

    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int length;
    public final int start;

    public RangeNotifier(RecyclerView.Adapter adapter, int start, int length, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.start = start;
        this.length = length;
    }

    @Override
    public final void run() {
        // Kind 0 must carry a BaseRecyclerAdapter and reports a removal. Any other kind must carry
        // a SimpleRecyclerAdapter and reports an insertion, or the cast throws.
        switch (kind) {
            case 0:
                BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) this.adapter;
                adapter.notifyItemRangeRemoved(start, length);
                return;
            default:
                SimpleRecyclerAdapter<?> simpleAdapter = (SimpleRecyclerAdapter<?>) this.adapter;
                simpleAdapter.notifyItemRangeInserted(start, length);
                return;
        }
    }
}
