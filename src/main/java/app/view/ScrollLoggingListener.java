/*
 * RecyclerView scroll listener that only writes each scroll-state change and each scrolled dx and
 * dy to the debug log under the tag "SimpleScrollListener".
 */
package app.view;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.config.Logger;

public class ScrollLoggingListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Throws if recyclerView is null, before anything is logged.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Logger.logDebug("SimpleScrollListener", "onScrollStateChanged() called with: recyclerView = " + recyclerView + ", newState = " + newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Logger.logDebug("SimpleScrollListener", "onScrolled() called with: recyclerView = " + recyclerView + ", dx = " + dx + ", dy = " + dy);
    }
}
