/*
 * Runnable that, when run, reports a removed item range to a RecyclerView adapter, choosing the
 * adapter type by kind.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class RangeNotifierV2 implements Runnable {

    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int start;
    public final int length;

    @Override
    public final void run() {
        // Kind 0 expects a BaseRecyclerAdapterV2 and any other kind a SimpleRecyclerAdapter. Both
        // branches notify a removal of length items from start, and a mismatched adapter makes the
        // cast throw.
        switch (kind) {
            case 0:
                BaseRecyclerAdapterV2 baseRecyclerAdapterV2 = (BaseRecyclerAdapterV2) this.adapter;
                baseRecyclerAdapterV2.notifyItemRangeRemoved(this.start, this.length);
                return;
            default:
                SimpleRecyclerAdapter simpleAdapter = (SimpleRecyclerAdapter) this.adapter;
                simpleAdapter.notifyItemRangeRemoved(this.start, this.length);
                return;
        }
    }

    public RangeNotifierV2(RecyclerView.Adapter adapter, int start, int length, int kind) {

        this.kind = kind;
        this.adapter = adapter;
        this.start = start;
        this.length = length;
    }
}
