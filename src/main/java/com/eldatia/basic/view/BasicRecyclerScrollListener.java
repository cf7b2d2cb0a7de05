/*
 * Logs the horizontal and vertical scroll deltas of each scroll event under the BasicRecyclerView
 * tag and ignores scroll-state changes. It holds the BasicRecyclerView it was built for and checks
 * that view's layout manager, not the view passed to the callback.
 */
package com.eldatia.basic.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Logger;

public final class BasicRecyclerScrollListener extends RecyclerView.OnScrollListener {

    public final BasicRecyclerView recyclerView;

    public BasicRecyclerScrollListener(BasicRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
       Logger.debug("BasicRecyclerView", "onScrolled: dx: " + dx + ", dy: " + dy);
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            this.recyclerView.getClass();
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) { /* ignore */ }

}
