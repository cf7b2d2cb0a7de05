/*
 * Click listener for a ProgressLoadingView's reload control: after the base handling, it calls the
 * view's reloadListener.
 */
package app.loading2;

import android.view.View;

import app.view.BasicClickListener;

/**
 * Click handler for reload button.
 */
public final class ReloadClickListener extends BasicClickListener {
    public final ProgressLoadingView loadingView;

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);
        // The listener is read on each click, so one set after construction is still used, and a
        // null listener makes the click do nothing.
        if (loadingView.reloadListener != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(loadingView.reloadListener);
            loadingView.reloadListener.onReload();
        }
    }

    public ReloadClickListener(ProgressLoadingView loadingView) {
        super(null);
        this.loadingView = loadingView;
    }
}
