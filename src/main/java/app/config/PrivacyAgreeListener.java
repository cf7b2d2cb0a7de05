package app.config;

import app.titlebar.LoadCallback;

import da.BasicApplication;

import dialog.DialogListener;

import editor.settings.GlobalSettings;

import privacy.PrivacyAgreementDialog;

public final class PrivacyAgreeListener implements DialogListener<PrivacyAgreementDialog> {

    public final PrivacyGate privacyGate;

    public final DialogListener<PrivacyAgreementDialog> userCallback;

    @Override
    public final void onPositive(PrivacyAgreementDialog privacyDialog) {
        privacyDialog.dismiss();
        GlobalSettings.INSTANCE.setBooleanValue("agree_user_privacy", true);
        this.privacyGate.dispatch(new ScannerAttrs());
        DialogListener<PrivacyAgreementDialog> dialogListener = this.userCallback;
        if (dialogListener != null) {
            dialogListener.onPositive(privacyDialog);
        }
    }

    @Override
    public final void onNegative(PrivacyAgreementDialog privacyDialog) {
        privacyDialog.dismiss();
        GlobalSettings.INSTANCE.setBooleanValue("agree_user_privacy", false);
        this.privacyGate.dispatch(new b3.e_2());
        BasicApplication.onPrivacyRejected(true);
        DialogListener<PrivacyAgreementDialog> dialogListener = this.userCallback;
        if (dialogListener != null) {
            dialogListener.onNegative(privacyDialog);
        }
    }

    public PrivacyAgreeListener(PrivacyGate privacyGate, LoadCallback loadCallback) {
        this.privacyGate = privacyGate;
        // loadCallback may be null; both handlers check for it.
        this.userCallback = loadCallback;
    }
}
