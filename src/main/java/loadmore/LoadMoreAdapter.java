package loadmore;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;

import app.adapter.BaseRecyclerAdapterV2;
import c9.m_2;

/**
 * Adapter of a paged list: the data rows, then at most one footer row that shows that the next
 * page is loading, that there is no more data, or that loading failed. The flags say which
 * footers are shown; whoever changes a flag notifies the footer row.
 */
public abstract class LoadMoreAdapter<T> extends BaseRecyclerAdapterV2<LoadMoreAdapter.ItemViewHolder<T>, T> {
    public static final int TYPE_LOADING_FOOTER = -1;
    public static final int TYPE_NO_MORE_DATA_FOOTER = -2;
    public static final int TYPE_LOAD_FAILED_FOOTER = -3;

    public boolean showingLoadingFooter;
    public boolean showingNoMoreDataFooter;
    public boolean showingLoadFailedFooter;

    /** Creates the row of one data item. */
    public abstract ItemViewHolder<T> onCreateViewHolder(RecyclerView parent);

    public final int footerCount() {
        return (showingLoadingFooter ? 1 : 0) + (showingNoMoreDataFooter ? 1 : 0) + (showingLoadFailedFooter ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int footerIndex = position - size();
        if (footerIndex < 0) {
            return 0;
        }
        if (showingLoadingFooter && footerIndex-- == 0) {
            return TYPE_LOADING_FOOTER;
        }
        if (showingNoMoreDataFooter && footerIndex-- == 0) {
            return TYPE_NO_MORE_DATA_FOOTER;
        }
        return TYPE_LOAD_FAILED_FOOTER;
    }

    @Override
    public final BaseRecyclerAdapterV2.ItemViewHolder createViewHolder(int type, RecyclerView parent) {
        switch (type) {
            case TYPE_LOADING_FOOTER:
                return new ItemViewHolder<T>(new FooterView(parent, R.string.load_more_loading_tips));
            case TYPE_NO_MORE_DATA_FOOTER:
                return new ItemViewHolder<T>(new FooterView(parent, R.string.load_more_no_more_data_tips));
            case TYPE_LOAD_FAILED_FOOTER:
                return new ItemViewHolder<T>(new FooterView(parent, R.string.load_more_failed_tips));
            default:
                return onCreateViewHolder(parent);
        }
    }

    /** Removes the loading footer row if it is shown. */
    public final void hideLoadingFooter() {
        if (showingLoadingFooter) {
            showingLoadingFooter = false;
            notifyItemRangeRemoved(size(), 1);
        }
    }

    /** Removes the load-failed footer row if it is shown. */
    public final void hideLoadFailedFooter() {
        if (showingLoadFailedFooter) {
            showingLoadFailedFooter = false;
            notifyItemRangeRemoved(size() + footerCount(), 1);
        }
    }

    public static class ItemViewHolder<T> extends BaseRecyclerAdapterV2.ItemViewHolder<T, BaseRecyclerAdapterV2.ItemBinder<T>> {
        public ItemViewHolder(BaseRecyclerAdapterV2.ItemBinder item) {
            super(item);
        }
    }

    /** One line of text across the list's width; it shows no data. */
    public static final class FooterView extends TextView implements BaseRecyclerAdapterV2.ItemBinder {
        public FooterView(ViewGroup parent, int textId) {
            super(parent.getContext());
            setText(m_2.getString(textId));
            setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(Object data) {
        }
    }
}
