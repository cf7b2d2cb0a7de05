/*
 * RecyclerView adapter base over an ArrayList of items, in which the subclass supplies a
 * ViewBinder per view type and each holder wraps it in a BoundViewHolder. Binding calls the
 * binder's bindAt and then the onBindItem hook. Click and long-click forwarders are attached at
 * creation when the clickable flags allow it. addItems, appendItems and setItems change the list
 * under the adapter lock that getItem also takes. They then notify RecyclerView directly on the
 * main thread, or through ThreadUtils.postDelayed from other threads.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.console.DispatchRunnable;
import app.config.Logger;
import app.view.BasicClickListener;
import util.CollectionUtils;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SimpleRecyclerAdapter<D> extends RecyclerView.Adapter {

    public ArrayList<D> items = new ArrayList<>();

    public ItemClickListener<D> itemClickListener;
    public ItemLongClickListener<D> itemLongClickListener;

    public boolean clickable = true;
    public boolean longClickable = true;

    /**
     * Hook run after the binder's bindAt on each bind, with the holder, the data (possibly null)
     * and the position; the default does nothing.
     */
    public void onBindItem(BoundViewHolder holder, D data, int position) {

    }

    public static final class BoundViewHolder extends RecyclerView.ViewHolder {
        public final ViewBinder item;

        public BoundViewHolder(ViewBinder item) {
            super(item.getItemView());
            this.item = item;
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final synchronized D getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return (D) items.get(index);
        } else {
            Logger.info("BasicRecyclerViewAdapterV2", "getData: index is out of bounds!");
            return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                        int position) {
        BoundViewHolder viewHolder = (BoundViewHolder) holder;
        D data = getItem(position);

        if (data == null) {
            Logger.info("BasicRecyclerViewAdapterV2",
                    "onBindViewHolder() called with: holder = ["
                            + viewHolder + "], position = [" + position + "], data = null!");
        }

        // Applied on every bind because attaching a listener in onCreateViewHolder marks the view
        // clickable; this restores each flag's current value.
        viewHolder.itemView.setClickable(clickable);
        viewHolder.itemView.setLongClickable(longClickable);

        viewHolder.item.bindAt(position, data);
        onBindItem(viewHolder, data, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int v) {
        // Every holder gets a new binder from createViewHolder. Kind 1 tells the click listener
        // that this adapter type owns it.
        BoundViewHolder holder = new BoundViewHolder(createViewHolder(v, (RecyclerView) group));
        if (clickable) {
            holder.itemView.setOnClickListener(new BasicClickListener(new RecyclerClickListener(this, holder, 1)));
        }

        if (longClickable) {
            holder.itemView.setOnLongClickListener(new RecyclerLongClickListenerV3(this, holder));
        }

        return holder;
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    public abstract ViewBinder createViewHolder(int type, RecyclerView parent);

    /**
     * position must lie in 0..size or ArrayList.addAll throws IndexOutOfBoundsException; an empty
     * list returns before locking.
     */
    public final void addItems(int position, List datas, boolean refresh) {
        if (CollectionUtils.isListEmpty(datas)) {
            return;
        }

        synchronized (this) {
            items.addAll(position, datas);
            int length = datas.size();

            if (refresh) {
                if (ThreadUtils.isMainThread()) {
                    notifyItemRangeInserted(position, length);
                } else {
                    // Kind 1 makes RangeNotifier report an insertion on this adapter.
                    ThreadUtils.postDelayed(new RangeNotifier(this, position, length, 1), 0);
                }
            }
        }
    }

    /**
     * Inserts at the current end. Example: with 3 items, appendItems(true, a, b) inserts at 3 and
     * notifies a range of 2 starting at 3.
     */
    public final void appendItems(boolean refresh, D... datas) {
        addItems(items.size(), Arrays.asList(datas), refresh);
    }

    public final synchronized void setItems(boolean refresh, List datas) {
        // Passing the adapter's own list would let clear empty it before addAll copies it.
        if (datas == items) {
            return;
        }

        ArrayList<D> oldItems = new ArrayList<>(this.items);
        items.clear();
        items.addAll(datas);

        if (refresh) {
            if (ThreadUtils.isMainThread()) {
                notifyDataSetChanged();
            } else {
                ThreadUtils.postDelayed(new DispatchRunnable(6, this), 0);
            }
        }
    }

}
