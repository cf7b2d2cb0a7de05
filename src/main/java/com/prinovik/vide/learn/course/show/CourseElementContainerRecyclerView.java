/*
 * Provides a vertical list for a page's course elements, drawing a divider decoration between
 * items.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import app.ui2.DisplayUtils;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import app.decoration.DividerDecoration;

public final class CourseElementContainerRecyclerView extends VerticalLinearLayoutWidthMatchParentRV {
    public CourseElementContainerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Clipping is turned off for both children and padding, so content drawn past an item's
        // bounds or into the padding stays visible. The decoration is built from the view's own
        // context.
        setClipChildren(false);
        setClipToPadding(false);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        addItemDecoration(new DividerDecoration(context2, 1, DisplayUtils.dpSize20, 0));
    }
}
