/*
 * Click forwarder shared by BaseRecyclerAdapterV2 (kind 0) and SimpleRecyclerAdapter (kind 1). It
 * looks up the clicked holder's current adapter position and passes it, with the item there, to
 * the owner's itemClickListener. The listener field is read at click time, so it may be set or
 * cleared after holders are created.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseRecyclerAdapterV2 adapterV2 = (BaseRecyclerAdapterV2) owner;
                RecyclerView.ViewHolder itemHolder = (BaseRecyclerAdapterV2.ItemViewHolder) holder;
                ItemClickListener listener = adapterV2.itemClickListener;
                if(listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is unbound or
                    // pending removal; getItem then returns null.
                    int position = itemHolder.getAdapterPosition();
                    listener.onItemClick(view, position, adapterV2.getItem(position));
                }
                return;
            default:
                // Any kind other than 0 is treated as a SimpleRecyclerAdapter with a
                // BoundViewHolder.
                SimpleRecyclerAdapter simpleAdapter = (SimpleRecyclerAdapter) owner;
                RecyclerView.ViewHolder boundHolder = (SimpleRecyclerAdapter.BoundViewHolder) holder;
                ItemClickListener simpleListener = simpleAdapter.itemClickListener;
                if(simpleListener != null) {
                    int boundPosition = ((RecyclerView.ViewHolder) boundHolder).getAdapterPosition();
                    simpleListener.onItemClick(view, boundPosition, simpleAdapter.getItem(boundPosition));
                }
        }
    }

    public RecyclerClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }
}
