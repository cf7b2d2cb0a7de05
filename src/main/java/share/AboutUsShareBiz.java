/*
 * Supplies the about-screen share options: copying a download-page message, showing a panel that
 * copies the message and opens a chat app, or sending a text link through the system share sheet.
 * BasicShareableBiz shows the loading dialog and dispatches each clicked item here. Each handler
 * ends with dismissLoadingDialog whether or not it succeeded. The current Activity comes from
 * ActivityTracker's reference, which may be absent or cleared; in that case the panel and link
 * paths show nothing.
 */
package share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core2.ActivityTracker;
import app.core2.BasicApplication;

import com.prinovik.pycoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;

import app.common.ShareResult;
import app.config.AppConfigs;
import app.config.FeatureFlags;
import app.config.Logger;
import app.config.ServerConfig;
import app.dialog2.ContactFragment;
import c9.m_2;
import shareitem.CopyLinkItem;
import shareitem.ShareChannelItem;
import shareitem.ShareFileItem;
import shareitem.ShareImageItem;
import shareitem.ShareItem;
import kotlin.collections.CollectionsKt;
import util.ToastUtils;
import app.view.BasicClickListener;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.List;

public final class AboutUsShareBiz extends BasicShareableBiz {

    /**
     * The activity becomes the base class's LoadingCallback, so it hosts the loading dialog shown
     * around each share action.
     */
    public AboutUsShareBiz(AboutUsActivity activity) {
        super(activity);
    }

    @Override
    public final void onCopyLinkItem(CopyLinkItem shareItem) {
        int aboutUsAppDownloadPageUrl = R.string.about_us_share_message_with_download_page;
        String template = m_2.getString(aboutUsAppDownloadPageUrl);
        Object[] objArray = new Object[]{AppConfigs.serverConfig.getApkDownloadPageUrl()};
        // The template gets one format argument, the download page URL. Arrays.copyOf only passes
        // a fresh array holding that same single element.
        String shareMessage = String.format(template, Arrays.copyOf(objArray, objArray.length));
        BasicApplication basicApp = BasicApplication.instance;
        boolean copiedToClipboard = m_2.copyToClipboard(basicApp, shareMessage, null, 12);
        // The toast reflects only whether the clipboard copy succeeded.
        int messageId = copiedToClipboard ? R.string.link_copy_to_clipboard_tips : R.string.link_copy_failed_tips;
        ToastUtils.showToastResId(messageId);

        dismissLoadingDialog();
    }

    @Override
    public final void onShareFileItem(ShareFileItem shareItem) {
        // File and channel items are both served by the same text share, so they behave
        // identically here.
        shareLinkToChannel();
    }

    @Override
    public final void onShareChannelItem(ShareChannelItem shareChannelItem) {
        shareLinkToChannel();
    }

    @Override
    public final void onShareImageItem(ShareImageItem shareItem) {
        String template = m_2.getString(R.string.about_us_share_message_with_download_page);
        Object[] objArray = new Object[]{AppConfigs.serverConfig.getApkDownloadPageUrl()};
        String shareMessage = String.format(template, Arrays.copyOf(objArray, objArray.length));
        ActivityTracker tracker = ActivityTracker.instance;
        Activity activity = null;
        if (tracker != null) {
            Reference activityRef = tracker.activityRef;
            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }
        }

        FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
        FragmentManager fm = fragmentActivity != null ? fragmentActivity.getSupportFragmentManager() : null;
        // Without a FragmentActivity on top there is no FragmentManager to show the panel. The
        // method then falls through to dismissLoadingDialog with no toast.
        if (fm != null) {
            BasicApplication basicApp = BasicApplication.instance;
            boolean copiedToClipboard = m_2.copyToClipboard(basicApp, shareMessage, null, 12);
            // The panel is shown only after the message is on the clipboard. A failed copy also
            // ends without any feedback.
            if (copiedToClipboard) {
                ContactFragment openWechatFragment = new ContactFragment();
                String copyClipboardTips = m_2.getString(R.string.share_message_copy_to_clipboard_tips);
                OpenWechatBar contactView = openWechatFragment.contactView;

                boolean hasContactView = contactView != null;
                // the panel view may not exist yet; keep the value until it is created
                if (hasContactView) {
                    contactView.setTextContent(copyClipboardTips);
                }
                else {
                    openWechatFragment.textContent = copyClipboardTips;
                }
                // The action receives the same message text and the fragment, so its click can
                // open the chat app and then close this panel.
                OpenWechatAction openWechatListener = new OpenWechatAction(shareMessage, openWechatFragment);
                OpenWechatBar contactView2 = openWechatFragment.contactView;

                boolean hasContactView2 = contactView2 != null;
                if (hasContactView2) {
                    contactView2.setOpenWechatAction(openWechatListener);
                }
                else {
                    openWechatFragment.wechatAction = openWechatListener;
                }
                String tag = "AboutUsShareBiz-OpenWechatPanelFragment";
                openWechatFragment.show(fm, tag);
            }
        }

        dismissLoadingDialog();
    }

    @Override
    public final List<ShareItem> buildShareChannelItems() {
        List<ShareItem> result;
        boolean featureEnabled = FeatureFlags.featureEnabled;
        // With the flag set, only the copy-link entry is offered. Otherwise four entries are
        // listed in the order file, channel, image, copy link, and the panel receives them in that
        // order.
        if (featureEnabled) {
            ShareItem copyLinkItem = new CopyLinkItem();
            result = CollectionsKt.listOf(copyLinkItem);
        }
        else {
            ShareItem[] channels = {
                    new ShareFileItem(),
                    new ShareChannelItem(),
                    new ShareImageItem(),
                    new CopyLinkItem()
            };
            result = CollectionsKt.listOf(channels);
        }

        return result;
    }

    /**
     * Shares the download page as plain text through the system chooser. The subject is the share
     * title, and the body is the share message, then a newline, then the URL.
     */
    public final void shareLinkToChannel() {
        ActivityTracker tracker = ActivityTracker.instance;
        Activity activity = null;
        if (tracker != null) {
            Reference activityRef = tracker.activityRef;
            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }
        }

        // Nothing is launched without a current Activity, but the loading dialog is still
        // dismissed below.
        if (activity != null) {
            String aboutUsShareTitle = m_2.getString(R.string.about_us_share_message_title);
            String aboutUsShareContent = m_2.getString(R.string.about_us_share_message);
            ServerConfig serverConfig = AppConfigs.serverConfig;
            String clickUrl = serverConfig.getApkDownloadPageUrl();
            String imageUrl = serverConfig.getAppIconUrl();
            // The link goes to the system share sheet as text (the share SDK's link card with the
            // icon at imageUrl is not part of the build).
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, aboutUsShareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, aboutUsShareContent + "\n" + clickUrl);
            try {
                activity.startActivity(Intent.createChooser(intent, aboutUsShareTitle));
            } catch (RuntimeException e) {
                ToastUtils.showToastResId(R.string.normal_load_failed_tips);
            }
        }

        dismissLoadingDialog();
    }

    /**
     * Click action for the chat-app button. It launches that app's launcher activity by explicit
     * component, logs a ShareResult for success or failure, then closes the panel.
     */
    public static final class OpenWechatAction extends BasicClickListener {
        public final String text;
        public final ContactFragment contactFragment;

        public OpenWechatAction(String text, ContactFragment contactFragment) {
            super(null);
            this.text = text;
            this.contactFragment = contactFragment;
        }

        @Override
        public final void handleClick2(View v) {
            super.handleClick2(v);
            BasicApplication basicApp = BasicApplication.instance;
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The launch uses the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName launcherComponent = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(launcherComponent);
            boolean tryStartResult = m_2.startActivity(basicApp, intent);
            // Both outcomes are only logged through Logger.error, and no callback or toast reports
            // them. The failure result carries code -6 with the not-installed message.
            if (tryStartResult) {
                ShareResult shareResult = new ShareResult();
                Logger.error("ShareResultCallback", "onShareSucceed() called with: shareResult = " + shareResult);
            }
            else {
                ShareResult shareResult = new ShareResult(-6, m_2.getString(R.string.not_install_wechat_tips));
                Logger.error("ShareResultCallback", "onShareFailed() called with: shareResult = " + shareResult);
            }

            // dismissAllowingStateLoss lets the panel close even if the host's state has already
            // been saved, where a plain dismiss would throw.
            contactFragment.dismissAllowingStateLoss();
        }
    }
}
