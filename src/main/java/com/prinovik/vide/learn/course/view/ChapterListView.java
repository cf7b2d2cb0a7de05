/*
 * Stacks chapter views vertically and collects each chapter's section list, so callers can reach
 * every section row at once.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinovik.vide.learn.course.ChapterInfo;
import com.eldatia.basic.view.VerticalLinearLayout;

import course.ui.ChapterView;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ChapterListView extends VerticalLinearLayout {

    public List<ChapterInfo> chapters;

    public ChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set to an empty list instead of null, so code that reads chapters can iterate before
        // real data arrives.
        chapters = Collections.emptyList();

    }

    /**
     * Builds a fresh list in child order. It takes the section list from each ChapterView child
     * and skips any other child.
     */
    public final List<SectionListView> getAllSectionListView() {
        List<SectionListView> localSectionListViews = new ArrayList<>();

        int chapterCounts = getChildCount();
        for (int i = 0; i < chapterCounts; i++) {
            View childView = getChildAt(i);
            ChapterView chapterView = null;
            if (childView instanceof ChapterView) {
                chapterView = (ChapterView) childView;
            }

            if (chapterView != null) {
                localSectionListViews.add(chapterView.getSectionListView());
            }
        }

        return localSectionListViews;
    }
}
