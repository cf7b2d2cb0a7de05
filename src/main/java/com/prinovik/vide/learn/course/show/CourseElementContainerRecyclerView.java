package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;

import app.ui2.DisplayUtils;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import app.decoration.DividerDecoration;

public final class CourseElementContainerRecyclerView extends VerticalLinearLayoutWidthMatchParentRV {
    public CourseElementContainerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_2.x("context", context);
        // Clipping is off so children can draw past their own bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
        Context context2 = getContext();
        m_2.w("context", context2);
        addItemDecoration(new DividerDecoration(context2, 1, DisplayUtils.dpSize20, 0));
    }
}
