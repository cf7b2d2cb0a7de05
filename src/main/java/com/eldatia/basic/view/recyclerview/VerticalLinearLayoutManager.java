package com.eldatia.basic.view.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list manager whose items, when added without params, span the full width.
 */
public final class VerticalLinearLayoutManager extends LinearLayoutManager {

    public VerticalLinearLayoutManager() {
        // LinearLayoutManager reads nothing from the context.
        super(null, VERTICAL, false);
    }

    // Children fill the width and wrap their content in height.
    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }
}
