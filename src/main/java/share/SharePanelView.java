/*
 * Share panel: the view_share_panel layout is inflated into a vertical wrapper, its recycler list
 * is bound to a SharePanelAdapter, and its cancel text view is kept for click handling. Callers
 * supply the share items, the item click listener and the cancel listener. Each row is a
 * ShareChannelViewHolder.
 */
package share;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.view.BasicClickListener;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.VerticalLinearLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import shareitem.ShareItem;
import sharechannel.ShareChannelViewHolder;

public final class SharePanelView extends FrameLayout {
    public final TextView cancelView;
    public final SharePanelAdapter adapter = new SharePanelAdapter();

    public SharePanelView(@NonNull Context context) {
        super(context);
        VerticalLinearLayout wrapper = new VerticalLinearLayout(getContext());
        addView(wrapper);
        setBackgroundColor(m_2.getColor(R.color.page_background_color));
        // Inflation must come before the findViewById calls below, which look up views from this
        // layout. A missing id fails the not-null checks.
        inflate(getContext(), R.layout.view_share_panel, wrapper);

        View $shareItemsView = findViewById(R.id.rv_share_panel_share_item_list);
        Intrinsics.checkNotNullExpressionValue($shareItemsView, "findViewById(R.id.rv_share_panel_share_item_list)");
        ((BasicRecyclerView) $shareItemsView).setAdapter(adapter);
        View $cancelView = findViewById(R.id.tv_share_panel_share_cancel);
        Intrinsics.checkNotNullExpressionValue($cancelView, "findViewById(R.id.tv_share_panel_share_cancel)");
        cancelView = (TextView) $cancelView;
    }

    public void setCancelViewClickListener(@NonNull BasicClickListener clickListener) {
        cancelView.setOnClickListener(clickListener);
    }

    public void setShareChannelItems(@NonNull List<? extends ShareItem> shareChannelItem) {
        Intrinsics.checkNotNullParameter(shareChannelItem, "shareChannelItem");
        // Items go straight to the adapter that was bound in the constructor.
        adapter.setItems(true, shareChannelItem);
    }

    public void setShareItemClickListener(@NonNull ItemClickListener<ShareItem> shareItemClickListener) {
        Intrinsics.checkNotNullParameter(shareItemClickListener, "shareItemClickListener");
        // The listener is assigned to the adapter's field rather than to each row.
        adapter.itemClickListener = shareItemClickListener;
    }

    public static final class SharePanelAdapter extends SimpleRecyclerAdapter<ShareItem> {
        @NonNull
        @Override
        public ViewBinder createViewHolder(int viewType, @NonNull RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            return new ShareChannelViewHolder(context);
        }
    }
}
