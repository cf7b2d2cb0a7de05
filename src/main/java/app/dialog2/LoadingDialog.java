/*
 * Shows a StatusView as the whole content of a dialog and forwards every LoadingComponent call to
 * it, adding control of the dialog's visibility on top. Showing a tip opens the dialog if needed,
 * and dismissing the dialog also dismisses the view through DismissStopListener.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.codeview.StatusView;
import app.loading2.LoadFailedType;
import app.loading2.LoadingComponent;
import app.loading2.ReloadListener;
import app.loading2.LoadingTip;

public final class LoadingDialog extends BaseDialog<LoadingDialog> implements LoadingComponent {

    public StatusView loadingView;

    public LoadingDialog(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.loadingView = new StatusView(context);
    }

    @Override
    public final void showLoadFailed(LoadFailedType loadFailedType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadFailedType, "loadFailedType");
        loadingView.showLoadFailed(loadFailedType);
    }

    @Override
    public final void showLoadingText(CharSequence loadTips) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadTips, "loadTips");
        loadingView.showLoadingText(loadTips);
    }

    @Override
    public final void updateProgress(int progress) {
        loadingView.updateProgress(progress);
    }

    @Override
    public final void dismissAfterDelay(long delay) {
        // The dialog closes at once; only the status view gets the delay.
        if (isShowing()) {
            dismiss();
        }
        loadingView.dismissAfterDelay(delay);
    }

    @Override
    public final void showLoadingTip(LoadingTip tip) {
        if (!isShowing()) {
            show();
        }
        // Cancelability follows each tip, so one tip can block dismissal while a later one allows
        // it.
        setCancelable(tip.cancelable);
        loadingView.showLoadingTip(tip);
    }

    @Override
    public final int getContentPadding() {
        // Zero padding lets the status view fill the dialog.
        return 0;
    }

    @Override
    public final View createContent() {
        return loadingView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnDismissListener(new DismissStopListener(this));
    }

    @Override
    public final void setOnReloadListener(ReloadListener reloadListener) {
        loadingView.setOnReloadListener(reloadListener);
    }
}
