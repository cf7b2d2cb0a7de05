/*
 * Keeps the course content pager's swipe input in step with its inner page list's scroll state,
 * reaching the ViewPager2 through the field shared on the owning activity.
 */
package com.prinovik.vide.learn.course.show;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import app.view.ScrollLoggingListener;

// Turns user swiping of the content pager off while the page list is in scroll state 2.
public final class ContentPagerScrollListener extends ScrollLoggingListener {
    public final CourseSectionContentShowActivity activity;

    public ContentPagerScrollListener(CourseSectionContentShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
        ViewPager2 viewPager2 = this.activity.courseContentViewPager2;
        if (viewPager2 != null) {
            // State 2 is RecyclerView's SCROLL_STATE_SETTLING. Idle (0) and dragging (1) turn
            // swiping back on, so input is blocked only while a page settles.
            viewPager2.setUserInputEnabled(newState != 2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
            throw null;
        }
    }
}
