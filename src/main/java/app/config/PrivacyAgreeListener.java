/*
 * Handles the two buttons of the privacy agreement dialog. Each button closes the dialog, stores
 * the choice under "agree_user_privacy", notifies the gate's listeners, and finally forwards to
 * the optional caller callback.
 */
package app.config;

import app.titlebar.LoadCallback;

import app.core2.BasicApplication;

import app.dialog.ButtonListener;

import editor.settings.GlobalSettings;

import privacy.PrivacyAgreementDialog;
import privacy.PrivacyAgreementListener;

public final class PrivacyAgreeListener implements ButtonListener<PrivacyAgreementDialog> {

    public final PrivacyGate privacyGate;

    public final ButtonListener<PrivacyAgreementDialog> userCallback;

    @Override
    public final void onPositive(PrivacyAgreementDialog privacyDialog) {
        privacyDialog.dismiss();
        // The choice is stored before the dispatch, so listeners that call isPrivacyAgreed already
        // see true.
        GlobalSettings.INSTANCE.setBooleanValue("agree_user_privacy", true);
        // ScannerAttrs calls onAgreed on every listener, which runs the tasks queued by
        // runIfPrivacyAgreed.
        this.privacyGate.dispatch(new ScannerAttrs());
        ButtonListener<PrivacyAgreementDialog> dialogListener = this.userCallback;
        if (dialogListener != null) {
            dialogListener.onPositive(privacyDialog);
        }
    }

    @Override
    public final void onNegative(PrivacyAgreementDialog privacyDialog) {
        privacyDialog.dismiss();
        GlobalSettings.INSTANCE.setBooleanValue("agree_user_privacy", false);
        this.privacyGate.dispatch(listener -> ((PrivacyAgreementListener) listener).onRejected());
        // Rejecting closes every activity; the caller callback still runs afterwards.
        BasicApplication.finishAllActivities(true);
        ButtonListener<PrivacyAgreementDialog> dialogListener = this.userCallback;
        if (dialogListener != null) {
            dialogListener.onNegative(privacyDialog);
        }
    }

    public PrivacyAgreeListener(PrivacyGate privacyGate, LoadCallback loadCallback) {
        this.privacyGate = privacyGate;
        this.userCallback = loadCallback;
    }
}
