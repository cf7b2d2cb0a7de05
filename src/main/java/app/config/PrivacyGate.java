/*
 * Tracks the user's privacy agreement in GlobalSettings and keeps a list of
 * PrivacyAgreementListener objects, which PrivacyAgreeListener notifies when the dialog is
 * answered. Work gated by runIfPrivacyAgreed either runs at once or waits in that list until
 * agreement is dispatched.
 */
package app.config;

import android.content.Context;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.webview.WebViewActivity;

import app.garvira.BackgroundTask;
import app.titlebar.LoadCallback;

import c9.m_2;

import app.core2.AppContext;

import editor.settings.GlobalSettings;

import privacy.PrivacyAgreementDialog;
import privacy.PrivacyAgreementListener;

import util.ListenerList;

public abstract class PrivacyGate extends ListenerList<PrivacyAgreementListener> implements PrivacyConsent {

    public PrivacyGate() {
        super(false);
    }

    @Override
    public final void runIfPrivacyAgreed(BackgroundTask backgroundTask) {
        // When agreement is already given, the task runs on the calling thread. Otherwise it is
        // wrapped and added to the listener list, and it runs only when onAgreed is dispatched,
        // never on rejection.
        if (isPrivacyAgreed()) {
            backgroundTask.run();
        } else {
            addListener(new RunnableCallback(backgroundTask));
        }
    }

    @Override
    public final boolean isPrivacyAgreed() {
        // When apkInfo reports isInstalled, agreement is assumed and the stored setting is not
        // read.
        return AppConfigs.apkInfo.isInstalled() ? true : GlobalSettings.INSTANCE.getBoolean("agree_user_privacy");
    }

    @Override
    public final void openUserAgreement(Context context) {
        // Both documents are local HTML assets; each title is the app name followed by the
        // document's title resource.
        String url = "file:///android_asset/" + "user_protocol.html";
        String prefix = AppContext.application.getAppName();
        String suffix = m_2.getString(R.string.user_protocol_title);
        String title = prefix + suffix;
        WebViewActivity.Launcher.start(context, url, title);
    }

    @Override
    public final void openPrivacyPolicy(Context context) {
        String url = "file:///android_asset/" + "privacy_protocol.html";
        String prefix = AppContext.application.getAppName();
        String suffix = m_2.getString(R.string.user_privacy_title);
        String title = prefix + suffix;
        WebViewActivity.Launcher.start(context, url, title);
    }

    @Override
    public final void requestPrivacyAgreement(Context context, LoadCallback userCallback) {
        // When agreement is already given, no dialog appears and userCallback is not called.
        if (!isPrivacyAgreed()) {
            PrivacyAgreementDialog privacyDialog = new PrivacyAgreementDialog(context);
            privacyDialog.listener = new PrivacyAgreeListener(this, userCallback);
            privacyDialog.show();
        }
    }
}
