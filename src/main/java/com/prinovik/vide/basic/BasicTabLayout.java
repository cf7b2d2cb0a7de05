/*
 * TabLayout that, when its height is only bounded (AT_MOST), shrinks to its tallest child plus
 * that child's vertical margins and its own top and bottom padding. onMeasure lets the superclass
 * measure first, scans the children, and measures again with an exact height only when the first
 * pass came out taller.
 */
package com.prinovik.vide.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;

public class BasicTabLayout extends TabLayout {
    public BasicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentHeight = 0;
        final int childCount = getChildCount();

        // Visits each index from 0 to childCount-1 once. A child without margin layout params
        // counts only its measured height; e.g. a 40px child with 4px top and bottom margins
        // counts as 48.
        if (childCount > 0) {
            int i = 0;
            while (true) {
                int index = i + 1;
                View child = getChildAt(i);
                Intrinsics.checkNotNullExpressionValue(child, "getChildAt(i)");

                int childHeight = 0;
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                Intrinsics.checkNotNullExpressionValue(layoutParams, "child.layoutParams");
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                    childHeight = 0 + lp.topMargin + lp.bottomMargin;
                }

                childHeight += child.getMeasuredHeight();

                contentHeight = Math.max(childHeight, contentHeight);

                if (index >= childCount) {
                    break;
                }
                i = index;
            }
        }

        // AT_MOST 时把高度收紧为最高子视图加上下内边距
        if (childCount > 0 && specMode == MeasureSpec.AT_MOST) {
            final int paddingH = getPaddingTop() + getPaddingBottom();
            // Only ever shrinks: padding 8+8 with content 48 gives 64, so a first pass of 100 is
            // remeasured to exactly 64 while a pass of 60 is kept. The nested measure() reruns
            // onMeasure with an EXACTLY spec, so this branch does not fire a second time.
            if (getMeasuredHeight() > paddingH + contentHeight) {
                measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(paddingH + contentHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
