/*
 * Dialog form of a loading component. The progress, failure, text, tip and reload-listener calls
 * all go to one ProgressLoadingView. That view is created in the constructor and set as the
 * dialog's content in onCreate. showLoadingTip shows the dialog only when it is hidden, and
 * dismissAfterDelay closes it only when it is showing.
 */
package app.loading2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.ui2.DisplayUtils;

/**
 * Simple loading dialog.
 */
public final class LoadingDialog extends Dialog implements LoadingComponent {
    /**
     * The field is public and can be reassigned, and onCreate uses whatever layout it holds at
     * that moment.
     */
    public ProgressLoadingView dialogLoadingLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The progress layout built in the constructor is the dialog's whole content.
        setContentView(dialogLoadingLayout);
        Window window = getWindow();
        if (window != null) {
            // The dialog width is set to nine tenths of the screen. Integer division runs first,
            // so a 1080-pixel screen gives 1080 / 10 * 9 = 972.
            window.getAttributes().width = DisplayUtils.getScreenWidth() / 10 * 9;
        }
    }
    @Override
    public final void updateProgress(int progress) {
        ProgressLoadingView loadingLayout = dialogLoadingLayout;
        // checkNotNull throws if the field has been set to null, so a null layout fails here
        // instead of deeper in the call.
        kotlin.jvm.internal.Intrinsics.checkNotNull(loadingLayout);
        loadingLayout.updateProgress(progress);
    }
    @Override
    public final void showLoadFailed(LoadFailedType loadFailedType) {
        ProgressLoadingView loadingLayout = dialogLoadingLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNull(loadingLayout);
        loadingLayout.showLoadFailed(loadFailedType);
    }
    @Override
    public final void showLoadingText(CharSequence charSequence) {
        dialogLoadingLayout.showLoadingText(charSequence);
    }
    @Override
    public final void showLoadingTip(LoadingTip loadingTip) {
        // A tip that arrives while the dialog is showing is dropped, so the text on screen stays
        // until the dialog is dismissed.
        if (!isShowing()) {
            ProgressLoadingView loadingLayout = dialogLoadingLayout;
            kotlin.jvm.internal.Intrinsics.checkNotNull(loadingLayout);
            loadingLayout.showLoadingTip(loadingTip);
            show();
        }
    }
    @Override
    public final void setOnReloadListener(ReloadListener reloadListener) {
        ProgressLoadingView loadingLayout = dialogLoadingLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNull(loadingLayout);
        loadingLayout.setOnReloadListener(reloadListener);
    }
    @Override
    public final void dismissAfterDelay(long j) {
        // Only a dialog that is showing gets dismissed; on a hidden dialog the call does nothing.
        if (isShowing()) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(dialogLoadingLayout);
            dismiss();
        }
    }
    public LoadingDialog(Context context) {
        super(context);
        // The layout is built here, before onCreate, so the forwarding methods have a target even
        // before the dialog is first shown.
        dialogLoadingLayout = new ProgressLoadingView(context, 0);
    }
}
