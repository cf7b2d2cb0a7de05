/*
 * Provides a tab strip for a section's pages that ignores selection of pages the learner has not
 * reached yet, using the per-section progress read from CourseManager.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import app.course.CourseManager;
import app.course.section.Section;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.vide.basic.BasicTabLayout;

public final class CourseContentPageIndicatorView extends BasicTabLayout {
    /**
     * Section whose progress gates selection; while it is null, every tab can be selected.
     */
    public Section content;

    public CourseContentPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Tabs past the furthest page reached so far cannot be selected.
    @Override
    public final void selectTab(TabLayout.Tab tab, boolean updateIndicator) {
        boolean select;
        if (tab == null) {
            select = true;
        } else {
            int pageIndex = tab.getPosition();
            Section section = this.content;
            // A null tab always passes through to the superclass. Example: with a stored maximum
            // of 2, tabs 0 to 2 select, while tab 3 is dropped and neither the selection nor the
            // indicator moves.
            select = section == null || CourseManager.getMaxLearningPageIndex(section.sectionId, section.chapterId) >= pageIndex;
        }
        if (select) {
            super.selectTab(tab, updateIndicator);
        }
    }

    public static final int DEFAULT_PAGE_INDEX = 0;
}
