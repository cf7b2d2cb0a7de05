/*
 * A RecyclerView for picking images that starts as a three-column grid and lets callers read or
 * change the column count. Both span-count methods first check that the current layout manager is
 * a GridLayoutManager. If it is not, they log an error: getSpanCount returns -1 and setSpanCount
 * does nothing.
 */
package com.eldatia.basic.view.multi_image_select_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Logger;

public class ImageSelectRecyclerView extends RecyclerView {
    public ImageSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // This goes through the overridden setLayoutManager below, so even construction passes the
        // grid check, which a GridLayoutManager satisfies.
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * Returns null for any non-grid manager, so callers must null-check before use.
     */
    private GridLayoutManager getGridLayoutManager() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            return (GridLayoutManager) layoutManager;
        } else {
            Logger.e("ImageSelectRecyclerView", "The got layout manager is not an instance of GridLayoutManager");
            return null;
        }
    }

    public int getSpanCount() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            Logger.e("ImageSelectRecyclerView", "The got layout manager is not an instance of GridLayoutManager");
            // -1 is the sentinel for "no grid"; a real span count is at least 1.
            return -1;
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // Only warns; any other layout manager is still installed, after which the span-count
        // methods fall back to their non-grid results.
        if(!(layout instanceof GridLayoutManager))
            Logger.w("ImageSelectRecyclerView", "Suggest use GridLayoutManager!", true);
        super.setLayoutManager(layout);
    }

    public void setSpanCount(int count) {
        GridLayoutManager layoutManager = getGridLayoutManager();
        if(layoutManager != null)
            layoutManager.setSpanCount(count);
    }
}
