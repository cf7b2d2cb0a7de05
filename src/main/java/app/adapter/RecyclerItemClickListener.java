/*
 * Click forwarder that BaseRecyclerAdapter attaches to each new holder's view. On a tap it reads
 * the holder's current adapter position. It then calls the adapter's itemClickListener, if set,
 * with that position and getItem's result, which is null for NO_POSITION.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemClickListener implements View.OnClickListener {
    public final BaseRecyclerAdapter adapter;
    public final BaseRecyclerAdapter.LegacyViewHolder holder;

    public RecyclerItemClickListener(BaseRecyclerAdapter adapter,
                              BaseRecyclerAdapter.LegacyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BaseRecyclerAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        ItemClickListener<Object> itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            int position = holder.getAdapterPosition();
            itemClickListener.onItemClick(view, position, adapter.getItem(position));
        }
    }
}
