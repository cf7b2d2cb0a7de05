/*
 * Click handler for StatusView's error panel. After the base handling it asks the status view's
 * reload listener, if one is set, to reload.
 */
package app.codeview;

import android.view.View;

import app.loading2.ReloadListener;
import app.view.BasicClickListener;

public final class ReloadClickListener extends BasicClickListener {
    public final StatusView statusView;

    public ReloadClickListener(StatusView statusView) {
        super(null);
        this.statusView = statusView;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);
        // The listener is read at click time, so one set later through setOnReloadListener is
        // used; null ends the click there.
        ReloadListener reloadListener = this.statusView.reloadListener;
        if (reloadListener != null) {
            reloadListener.onReload();
        }

    }
}
