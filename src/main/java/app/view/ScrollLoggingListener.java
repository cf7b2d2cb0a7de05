package app.view;

import androidx.recyclerview.widget.RecyclerView;

import util.CommonUtils;
import app.config.Logger;

/**
 * Logs every callback and changes nothing else. The log tag is "SimpleScrollListener", not the
 * class name, so search the logs by that tag.
 */
public class ScrollLoggingListener extends RecyclerView.r_2 {
    @Override
    public void a(int newState, RecyclerView recyclerView) {
        CommonUtils.checkNotNullParameter("recyclerView", recyclerView);
        Logger.logDebug("SimpleScrollListener", "onScrollStateChanged() called with: recyclerView = " + recyclerView + ", newState = " + newState);
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        CommonUtils.checkNotNullParameter("recyclerView", recyclerView);
        Logger.logDebug("SimpleScrollListener", "onScrolled() called with: recyclerView = " + recyclerView + ", dx = " + dx + ", dy = " + dy);
    }
}
