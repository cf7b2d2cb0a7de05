/*
 * A vertical, non-reversed list RecyclerView whose layout manager lays out children at full parent
 * width and content height by default.
 */
package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalLinearLayoutWidthMatchParentRV extends VerticalLinearLayoutRecyclerView {

    /**
     * Passes null attributes, so this is the constructor for creating the view in code.
     */
    public VerticalLinearLayoutWidthMatchParentRV(Context context) {
        super(context, null);
    }

    public VerticalLinearLayoutWidthMatchParentRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared final, so subclasses cannot swap in a different manager.
     */
    @Override
    public final LinearLayoutManager makeLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // RecyclerView uses these default params for children added without their own
                // layout params.
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
    }
}
