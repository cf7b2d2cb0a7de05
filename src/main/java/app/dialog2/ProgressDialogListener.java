/*
 * Handles CompilerInstallDialog's buttons: cancel closes the dialog, and confirm puts it in a
 * progress state and starts the install work on the background executor. It must be attached to
 * the same dialog it was built with, because onPositive takes the context and progressView from
 * the field but the layouts from the argument.
 */
package app.dialog2;

import android.content.Context;

import com.prinovik.pycoding.R;

import app.garvira.DispatchRunnable;
import app.codeview.StatusView;
import app.dialog.BaseDialog;
import app.dialog.ButtonDialog;
import app.dialog.ButtonListener;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import util.BackgroundExecutor;

public final class ProgressDialogListener implements ButtonListener {
    public final CompilerInstallDialog dialog;

    public ProgressDialogListener(CompilerInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNegative(BaseDialog dialog) {
        ((CompilerInstallDialog) dialog).dismiss();
    }

    @Override
    public final void onPositive(BaseDialog dialog) {
        ButtonDialog baseConfirmDialog = (CompilerInstallDialog) dialog;
        CompilerInstallDialog compilerInstallDialog = this.dialog;

        Context context = compilerInstallDialog.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        StatusView statusView = new StatusView(context);
        LoadingTip loadingTip = new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, c9.m_2.getString(R.string.compiler_action_doing_tips));
        statusView.showLoadingTip(loadingTip);


        // Stored before the background work starts, because ResultUpdater dismisses this view when
        // the result is shown and throws if it is unset.
        compilerInstallDialog.progressView = statusView;

        baseConfirmDialog.contentLayout.removeAllViews();
        baseConfirmDialog.contentLayout.addView(statusView);
        // Removing the buttons prevents a second confirm or a cancel while the work runs.
        baseConfirmDialog.buttonLayout.removeAllViews();

        Runnable dispatchRunnable = new DispatchRunnable(1, baseConfirmDialog, compilerInstallDialog);
        BackgroundExecutor.execute(dispatchRunnable);
    }
}
