package result;

import android.content.ComponentName;
import android.content.Intent;

import com.prinovik.pycoding.R;

import app.common.ShareResult;
import app.core2.BasicApplication;
import observer.AppConfig;

/**
 * Shares an image alone to a chat app (shareApp 0: the only one the panel offers) and reports the result:
 * the image is already in the album, so the chat app is opened for the user to send it. The share SDK
 * that did this is not part of the build; this opens the app's launcher screen.
 */
public final class ImageOnlyShareResult {
    public final int shareApp;

    public ImageOnlyShareResult(int shareApp) {
        this.shareApp = shareApp;
    }

    /** Opens the chat app, then tells callback whether that worked. */
    public void post(AppConfig callback) {
        BasicApplication app = BasicApplication.instance;
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        try {
            app.startActivity(intent);
        } catch (RuntimeException e) {
            callback.onShareFailed(new ShareResult(-6, app.getString(R.string.not_install_wechat_tips)));
            return;
        }
        callback.onShareSucceed(new ShareResult());
    }
}
