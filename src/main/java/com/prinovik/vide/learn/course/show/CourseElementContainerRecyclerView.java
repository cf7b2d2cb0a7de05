package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;

import common.CommonUtils;

import app.ui2.DisplayUtils;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import recycler.DividerDecoration;

public final class CourseElementContainerRecyclerView extends VerticalLinearLayoutWidthMatchParentRV {
    public CourseElementContainerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommonUtils.requireParameterNotNull("context", context);
        // Clipping is off so children can draw past their own bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
        Context context2 = getContext();
        CommonUtils.requireValueNotNull("context", context2);
        addItemDecoration(new DividerDecoration(context2, 1, DisplayUtils.dpSize20, 0));
    }
}
