/*
 * Runnable posted by showMobileNetworkTips. It builds and shows a non-cancelable WarningDialog
 * with the prepared network message, and an InstallDialogListener holding the same install
 * parameters handles the dialog's result.
 */
package app.installer;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import app.dialog2.WarningDialog;

import app.compile.CompileListener;
import app.compile.Language;
import app.compile.NoOpInstallListener;

import app.loading2.LoadingCallback;

public final class MobileTipRunnable implements Runnable {
    public final Activity activity;
    /**
     * Holds whatever flag the caller passes; showMobileNetworkTips passes hasInstalled.
     */
    public final boolean update;
    public final LoadingCallback dialogCallback;
    public final boolean forceInstall;
    public final CompileListener installListener;
    public final Language language;
    public final String message;

    public MobileTipRunnable(
            Activity activity,
            String tips,
            boolean flag,
            NoOpInstallListener delegate,
            Language language,
            LoadingCallback loadingCallback,
            boolean force
    ) {
        this.activity = activity;
        this.message = tips;
        this.update = flag;
        this.installListener = delegate;
        this.language = language;
        this.dialogCallback = loadingCallback;
        this.forceInstall = force;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        String tips = this.message;
        boolean update = this.update;
        CompileListener delegate = this.installListener;
        Language language = this.language;
        LoadingCallback loadingCallback = this.dialogCallback;
        boolean force = this.forceInstall;
        // Fails before any dialog is built if the message or language is null.
        Intrinsics.checkNotNullParameter(tips, "$mobileNetworkTips");
        Intrinsics.checkNotNullParameter(language, "$language");
        WarningDialog dialog1 = new WarningDialog(activity);
        // A non-cancelable dialog cannot be dismissed with Back or an outside touch, so the user
        // must answer through the dialog's own buttons.
        dialog1.setCancelable(false);
        dialog1.textView.setText(tips);
        // The listener receives the same loading callback, install listener, language and flags
        // that installEnv would need.
        dialog1.listener3 = new InstallDialogListener(
                loadingCallback,
                delegate,
                language,
                update,
                force
        );
        dialog1.show();
    }
}
