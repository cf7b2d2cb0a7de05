/*
 * Click handler for StatusView's action button. It forwards the clicked view to the status view's
 * retry callback.
 */
package app.codeview;

import android.view.View;

import app.view.BasicClickListener;

public final class RetryClickListener extends BasicClickListener {
    public final StatusView statusView;

    public RetryClickListener(StatusView statusView) {
        super(null);
        this.statusView = statusView;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);
        // StatusView clears this field in showLoadFailed and dismissAfterDelay, so a click in
        // those states runs only the base handling.
        View.OnClickListener retryClickListener = this.statusView.retryClickListener;
        if (retryClickListener != null) {
            retryClickListener.onClick(v);
        }

    }
}
