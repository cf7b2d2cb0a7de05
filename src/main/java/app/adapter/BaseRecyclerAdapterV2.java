/*
 * Abstract RecyclerView adapter over a list of items, where each holder wraps an ItemBinder that
 * binds one item itself. The clickable and longClickable flags decide, at holder creation, whether
 * click and long-click forwarders are attached. Both flags are also reapplied to the item view on
 * every bind. addItems and setItems change the list under the adapter lock shared with getItem,
 * then notify RecyclerView at once on the main thread or through ThreadUtils.postDelayed
 * otherwise.
 */
package app.adapter;

import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.garvira.TaskRunnable;
import app.config.Logger;
import app.view.BasicClickListener;
import util.CollectionUtils;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapterV2<V extends BaseRecyclerAdapterV2.ItemViewHolder, D>
        extends RecyclerView.Adapter {

    private final static String TAG = "BasicRecyclerViewAdapterV2";

    public ItemClickListener<D> itemClickListener;
    public ItemLongClickListener<D> itemLongClickListener;

    public boolean clickable = true;
    public boolean longClickable = true;

    public List<D> items = createItems();

    /**
     * The default getItemView casts the binder itself to View, so a binder that does not override
     * it must be a View subclass or building an ItemViewHolder throws ClassCastException.
     */
    public interface ItemBinder<D> {

        default View getItemView() {
            return (View) this;
        }

        void bind(D data);
    }

    public static abstract class ItemViewHolder<D, I extends ItemBinder<D>> extends RecyclerView.ViewHolder
    {
        public final I item;

        public ItemViewHolder(I item) {
            super(item.getItemView());
            this.item = item;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Not final, so an override changes what both bind and the click forwarders receive;
     * out-of-range indices, including NO_POSITION, give null.
     */
    public synchronized D getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        } else {
            Logger.warn(TAG, "getData: index is out of bounds!");
            return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                        int position)
    {
        V viewHolder = (V) holder;
        D data = getItem(position);

        if(data == null) {
            Logger.info(TAG, "onBindViewHolder() called with: holder = ["
                    + viewHolder + "], position = [" + position + "], data = null!");
        }

        // Reapplied on each bind because setting a click listener marks the view clickable. A
        // holder created while a flag was false has no listener, even if the flag later turns
        // true.
        viewHolder.itemView.setClickable(clickable);
        viewHolder.itemView.setLongClickable(longClickable);

        viewHolder.item.bind(data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int v)
    {
        ItemViewHolder holder = createViewHolder(v, (RecyclerView) group);
        // Kind 0 tells RecyclerClickListener that its owner is a BaseRecyclerAdapterV2.
        if (holder != null && clickable) {
            holder.itemView.setOnClickListener(new BasicClickListener(new RecyclerClickListener(this,
                            holder,0)));
        }

        if (holder != null && longClickable) {
            holder.itemView.setOnLongClickListener(new RecyclerLongClickListenerV2(this, holder));
        }

        return holder;
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    public List<D> createItems() {
        return new ArrayList<>();
    }

    public abstract ItemViewHolder createViewHolder(int type, RecyclerView parent);

    /**
     * Inserts before position, which must lie in 0..size. With refresh, the notification is sent
     * on the main thread, or posted there from any other thread.
     */
    public final void addItems(int position, List datas, boolean refresh) {
        if (CollectionUtils.isListEmpty(datas)) {
            return;
        }

        synchronized (this) {
            items.addAll(position, datas);
            int length = datas.size();

            if (refresh && ThreadUtils.isMainThread()) {
                notifyItemRangeInserted(position, length);
            } else if (refresh) {
                // The lambda captures position and length as they were at insertion.
                ThreadUtils.postDelayed(() -> notifyItemRangeInserted(position, length), 0);
            }
        }
    }

    public final synchronized void setItems(boolean refresh, List datas) {
        // Clearing the adapter's own list would empty the source before addAll copies it.
        if (datas == items) {
            return;
        }

        ArrayList<D> oldItems = new ArrayList<>(this.items);
        items.clear();
        items.addAll(datas);

        if (refresh && ThreadUtils.isMainThread()) {
            notifyDataSetChanged();
        } else if (refresh) {
            ThreadUtils.postDelayed(new TaskRunnable(13, this), 0);
        }
    }

}
