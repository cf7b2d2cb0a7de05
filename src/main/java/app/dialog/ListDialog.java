/*
 * Dialog whose content is a vertical RecyclerView filling a frame. Its ItemAdapter hands every
 * step back to the dialog: items come from getItems, views from createItemView, binding from
 * bindItemView and view types from getItemViewTypeAt. A subclass therefore supplies only those
 * methods.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDialog<ITEM_VIEW extends View, D, T extends BaseDialog<T>> extends BaseDialog<T> {

    public final ItemAdapter adapter;
    public VerticalLinearLayoutRecyclerView recyclerView;

    public ListDialog(@NonNull Context context) {
        super(context);

        recyclerView = new VerticalLinearLayoutRecyclerView(context, null);

        adapter = new ItemAdapter();
    }

    public final View createContent() {
        recyclerView.setAdapter(adapter);

        ViewGroup wrapper = new FrameLayout(getContext());
        wrapper.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        // Turns off the overscroll edge effect at the ends of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return wrapper;
    }

    @Nullable
    public List<D> getItems() {
        // The default is a new empty list, so no rows appear until a subclass overrides this.
        return new ArrayList<>();
    }

    public abstract View createItemView(int viewType, RecyclerView parent);

    public abstract void bindItemView(ITEM_VIEW itemView, int position, D item);

    /**
     * The type passed to createItemView; the default 0 means every row uses one kind of view.
     */
    public int getItemViewTypeAt(int position) {
        return 0;
    }

    public final class ItemAdapter extends BaseRecyclerAdapter {
        @NonNull
        @Override
        public final ItemHolder createViewHolder(int viewType, @NonNull RecyclerView parent) {
            // The cast is unchecked: createItemView must return an ITEM_VIEW, or the subclass's
            // bindItemView can fail with a ClassCastException.
            return new ItemHolder((ITEM_VIEW) createItemView(viewType, parent));
        }

        @Override
        public final void bindItem(BaseRecyclerAdapter.LegacyViewHolder holder, int position, Object item) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Items are cast to D without a check, so getItems must hold only D values.
            ListDialog.this.bindItemView(itemHolder.view, position, (D) item);
        }

        @Override
        public final int getItemViewType(int position) {
            return ListDialog.this.getItemViewTypeAt(position);
        }

        @Override
        public final List<D> createItems() {
            return ListDialog.this.getItems();
        }
    }

    public final class ItemHolder extends BaseRecyclerAdapter.LegacyViewHolder<ITEM_VIEW> {

        public ItemHolder(ITEM_VIEW view) {
            super(view);
        }
    }
}
