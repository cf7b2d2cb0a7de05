/*
 * Long-click forwarder for BaseRecyclerAdapterV2 holders, attached only when longClickable was
 * true at holder creation. It resolves the holder's current adapter position and passes it, with
 * getItem's result, to the adapter's itemLongClickListener.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.view.BaseLongClickListener;

public final class RecyclerLongClickListenerV2 extends BaseLongClickListener {
    public final BaseRecyclerAdapterV2 adapter;
    public final BaseRecyclerAdapterV2.ItemViewHolder holder;

    public RecyclerLongClickListenerV2(BaseRecyclerAdapterV2 adapter,
                              BaseRecyclerAdapterV2.ItemViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        BaseRecyclerAdapterV2 adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        ItemLongClickListener<Object> itemLongClickListener = adapter.itemLongClickListener;
        // Without a listener this returns false, leaving the long press unconsumed.
        return itemLongClickListener != null &&
                itemLongClickListener.onItemLongClick(view, position, adapter.getItem(position));
    }
}
