/*
 * Builds a share panel as the body of a titled dialog fragment. Channels stored in pendingChannels
 * before the panel exists are applied when it is created and then cleared. Cancel dismisses the
 * dialog, and a channel click goes to ClickDispatcher case 0, which calls the callback registered
 * for this dialog's request id.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import shareitem.ShareItem;
import share.SharePanelView;

/**
 * <p>
 * 分享的菜单
 */
public final class ShareDialog extends TitleDialogFragment {
    public List<? extends ShareItem> pendingChannels;
    public SharePanelView shareView;
    public static final int DEFAULT_REQUEST_ID = 0;

    @Override
    public final View createContent(final LayoutInflater inflater, final ViewGroup container) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        SharePanelView sharePanelView = new SharePanelView(context);
        ShareDialog shareDialog = this;
        shareDialog.shareView = sharePanelView;
        List<? extends ShareItem> list = shareDialog.pendingChannels;
        if (list != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(list);
            sharePanelView.setShareChannelItems(list);
            // Cleared so that a recreated view does not apply the same list again.
            shareDialog.pendingChannels = null;
        }
        SharePanelView shareView = shareDialog.shareView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(shareView);
        CancelClickListener cancelClickListener = new CancelClickListener(this);
        shareView.setCancelViewClickListener(cancelClickListener);
        sharePanelView.setShareItemClickListener(new ClickDispatcher(0, this));
        return sharePanelView;
    }
}
