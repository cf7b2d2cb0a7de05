/*
 * Deprecated RecyclerView adapter base that keeps a list of items, binds each one through the
 * subclass's bindItem and attaches click and long-click forwarders to every new holder. addItems,
 * removeItems and setItems change the list under the adapter's own lock, which getItem also takes.
 * They then report to the optional dataObserver with the changed items and the live list. Last,
 * they notify RecyclerView directly on the main thread, or through ThreadUtils.postDelayed from
 * other threads.
 */
package app.adapter;

import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.garvira.TaskRunnable;
import app.config.Logger;
import app.editor.diagnostics.EditorDeferredAction;
import app.view.BasicClickListener;
import util.CollectionUtils;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public abstract class BaseRecyclerAdapter<V extends BaseRecyclerAdapter.LegacyViewHolder, D>
        extends RecyclerView.Adapter {

    private final static String TAG = "BasicRecyclerViewAdapter";

    public DataChangeListener<D> dataObserver;

    /**
     * Filled by createItems during construction, before any subclass field initializers have run.
     */
    public List<D> items = createItems();

    public ItemClickListener<D> itemClickListener;

    public ItemLongClickListener<D> itemLongClickListener;

    public abstract static class LegacyViewHolder<V extends View> extends RecyclerView.ViewHolder
    {
        public V view;

        public LegacyViewHolder(V view)
        {
            super(view);
            this.view = view;
        }
    }

    @Override
    public final int getItemCount()
    {
        int emptyCount = 0;
        int count;
        if(this.items==null) {
            count = emptyCount;
        } else {
            List<D> list=this.items;
            count = list!=null?list.size():0;
        }
        return count;
    }

    public abstract void bindItem(V holder, int position, D data);

    /**
     * An index outside 0..size-1, such as NO_POSITION (-1) from a click, logs a warning and yields
     * null.
     */
    public final synchronized D getItem(int index) {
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
        LegacyViewHolder viewHolder = (LegacyViewHolder) holder;
        D data = getItem(position);

        // Null data still reaches bindItem, which must accept it.
        if(data == null) {
            Logger.info(TAG, "onBindViewHolder() called with: holder = ["
                    + viewHolder + "], position = [" + position + "], data = null!");
        }

        bindItem((V) viewHolder, position, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int v)
    {
        // A null holder skips listener setup and is returned unchanged.
        LegacyViewHolder holder = createViewHolder(v, (RecyclerView) group);
        if (holder != null) {
            holder.view.setOnClickListener(new BasicClickListener(new RecyclerItemClickListener(this, holder)));

            holder.view.setOnLongClickListener(new RecyclerLongClickListener(this, holder));
        }

        return holder;
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    public List<D> createItems() {
        return new ArrayList<>();
    }

    public abstract LegacyViewHolder createViewHolder(int type, RecyclerView parent);

    /**
     * position must lie in 0..size or List.addAll throws. Example: items [a, b] with addItems(1,
     * true, x, y) gives [a, x, y, b] and a range insert of 2 at 1.
     */
    public final void addItems(int position, boolean refresh, D... datas) {
        List<D> insertData = Arrays.asList(datas);
        if (!CollectionUtils.isListEmpty(insertData)) {
            synchronized (this) {
                items.addAll(position, insertData);
                DataChangeListener<D> dataChangeListener = this.dataObserver;
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(insertData, items);
                }

                int length = insertData.size();
                if (refresh) {
                    if (ThreadUtils.isMainThread()) {
                        notifyItemRangeInserted(position, length);
                    } else {
                        ThreadUtils.postDelayed(new EditorDeferredAction(this, position,
                                length, 1), 0);
                    }
                }

            }
        }
    }

    /**
     * Example: 5 items and removeItems(3, 10) give len = min(5 - 3, 10) = 2, so indices 3 and 4
     * are removed and a range of 2 at 3 is notified. A length of zero or less returns with nothing
     * changed.
     */
    public final synchronized void removeItems(int position, int length) {
        if (!(items == null || items.isEmpty())) {
            int itemCount = size();
            if (position >= 0 && position < size()) {
                int len = Math.min(itemCount - position, length);
                int end = Math.max(0, len);
                if (end <= 0) {
                    return;
                }

                ArrayList<D> removeItems = new ArrayList(end);
                while (len > 0) {
                    // Removing at the same index repeatedly works because each removal shifts the
                    // later items down into it.
                    D item = items.remove(position);
                    // Null elements leave the list but are not passed to the observer.
                    if (item != null) {
                        removeItems.add(item);
                    }

                    len--;
                }

                if (dataObserver != null) {
                    dataObserver.onDataRemoved(removeItems, items);
                }

                if (ThreadUtils.isMainThread()) {
                    notifyItemRangeRemoved(position, end);
                } else {
                    ThreadUtils.postDelayed(new RangeNotifier(this, position, end, 0),
                            0);
                }
            } else {
                Logger.warn(TAG, "index args illegal");
            }
        } else {
            Logger.warn(TAG, "There is no more element to be removed!");
        }
    }

    public final synchronized void setItems(boolean refresh, List datas) {
        // Clearing the adapter's own list would empty the source before addAll copies it, losing
        // every item.
        if (datas == items) {
            return;
        }

        // Copy of the old contents for onDataReplaced, taken before clear empties the shared list.
        ArrayList<D> oldItems = new ArrayList<>(this.items);
        items.clear();
        items.addAll(datas);
        if (dataObserver != null) {
            dataObserver.onDataReplaced(oldItems, items);
        }

        if (refresh) {
            if (ThreadUtils.isMainThread()) {
                notifyDataSetChanged();
            } else {
                ThreadUtils.postDelayed((Runnable) (new TaskRunnable(12,
                        this)), 0);
            }

        }
    }
}
