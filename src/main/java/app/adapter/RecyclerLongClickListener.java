/*
 * Long-click forwarder for BaseRecyclerAdapter holders: it resolves the holder's current adapter
 * position and passes it, with the item, to itemLongClickListener. The event counts as handled
 * only when that listener exists and returns true.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.view.BaseLongClickListener;

public final class RecyclerLongClickListener extends BaseLongClickListener {
    public final BaseRecyclerAdapter adapter;
    public final BaseRecyclerAdapter.LegacyViewHolder holder;

    public RecyclerLongClickListener(BaseRecyclerAdapter adapter,
                              BaseRecyclerAdapter.LegacyViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        BaseRecyclerAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        // Read at press time, so the position reflects earlier inserts and removals.
        int position = holder.getAdapterPosition();
        ItemLongClickListener<Object> itemLongClickListener = adapter.itemLongClickListener;
        return itemLongClickListener != null &&
                itemLongClickListener.onItemLongClick(view, position, adapter.getItem(position));
    }
}
