/*
 * ListView-style BaseAdapter over a list of items that inflates rows from getLayoutId, caches a
 * holder in each row's tag and hands position, item and holder to the subclass's bindView. Count,
 * item lookup and view creation all treat a null list as empty, and they log rather than throw on
 * bad positions.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.config.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter<D, T extends DataListAdapter.ViewHolder> extends BaseAdapter {
    public static class ViewHolder<V extends View> {

        public V itemView;

        public ViewHolder(V view) {
            itemView = view;
        }
    }

    public final static String TAG = DataListAdapter.class.getSimpleName();

    public List<D> items;

    /**
     * A null list is only logged, and the adapter then reports zero items.
     */
    public DataListAdapter(ArrayList items) {
        if (items == null) {
            Logger.log(TAG, "Argument dataSet should not be null!",
                    true);
        }

        this.items = items;
    }

    public abstract void bindView(int position, D data, T holder);

    public abstract T createViewHolder(View view);

    public final int getCount() {
        int customCount = 0;
        if (items != null) {
            customCount += items.size();
        }

        int footerCount = 0;
        return customCount + 0 + footerCount;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final D getItem(int i) {
        if (items != null && i >= 0 && i < items.size()) {
            return items.get(i);
        } else {
            Logger.error(TAG, "Variable dateSet and position is illegal!");
            return null;
        }
    }

    public final int getViewTypeCount() {
        return 3;
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns null for a position outside 0..count-1 instead of throwing.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        if (position < 0 || position >= this.getCount()) {
            Logger.error(TAG, "Variable position is illegal!");
            return null;
        }
        D dataItem;
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag. A recycled row reuses the holder
        // from its tag, so createViewHolder runs once per row view.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutId(), parent, false);

            holder = createViewHolder(view);
            if (view == null || holder == null) {
                Logger.warn(TAG,
                        "getView: got itemView and viewHolder is null!");
                return null;
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        dataItem = getItem(position);

        // A fresh listener replaces the old one on each call, since a recycled row now shows a
        // different item.
        holder.itemView.setOnClickListener(new HolderClickListener(this, holder,
                position, dataItem));

        this.bindView(position, dataItem, (T) holder);
        return view;
    }
}
