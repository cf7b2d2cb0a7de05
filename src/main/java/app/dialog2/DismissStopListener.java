/*
 * Stops a LoadingDialog's status view when the dialog is dismissed; LoadingDialog registers it in
 * onCreate, so any way of closing the dialog also dismisses loadingView.
 */
package app.dialog2;

import android.content.DialogInterface;

public final class DismissStopListener implements DialogInterface.OnDismissListener {
    public final LoadingDialog owner;

    public DismissStopListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LoadingDialog loadingDialog = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadingDialog, "this$0");
        loadingDialog.loadingView.dismiss();
    }
}
