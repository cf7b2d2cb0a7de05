package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that lays its items out in one horizontal row (see makeLinearLayoutManager). */
public class HorizontalLinearLayoutRecyclerView extends RecyclerView {

    public HorizontalLinearLayoutRecyclerView(Context context) {
        this(context, null, 0);
    }

    public HorizontalLinearLayoutRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLinearLayoutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(makeLinearLayoutManager(context));
    }

    /** The layout manager set at construction; subclasses may give another. */
    public LinearLayoutManager makeLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
