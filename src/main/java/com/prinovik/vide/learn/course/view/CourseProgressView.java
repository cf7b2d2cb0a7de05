/*
 * Shows a course's icon, a percentage bar and a title that switches to a finished message once the
 * current section reaches the total. Each setter stores one count and immediately redraws through
 * updateProgress, so each call renders with whatever the other value holds at that moment. The
 * icon is loaded from a URL with Glide, and the icon and title views are wrapped for animation.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import c9.m_2;

import com.bumptech.glide.Glide;
import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.animation.ViewAnimationWrapper;

import app.course.CourseManager;


public final class CourseProgressView extends HorizontalLinearLayout {

    public final BasicImageView iconView;

    public final BasicTextView keepGoingTitleView;

    public final BasicTextView progressTextView;

    public final ViewAnimationWrapper iconAnimationWrapper;

    public final ViewAnimationWrapper titleAnimationWrapper;

    public final ProgressBar progressBar;

    public int currentSectionIndex;

    public int totalSectionCount;

    public CourseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(m_2.getColor(R.color.white));

        // The layout is inflated into this view before the lookups below, which would otherwise
        // find nothing.
        inflate(getContext(), R.layout.view_course_progress, this);

        View childView = findViewById(R.id.course_icon_view);
        iconView = (BasicImageView) childView;

        childView = findViewById(R.id.course_keep_going_title_view);
        keepGoingTitleView = (BasicTextView) childView;

        childView = findViewById(R.id.course_learn_progress_text_view);
        progressTextView = (BasicTextView) childView;

        childView = findViewById(R.id.course_learn_progress_bar);
        progressBar = (ProgressBar) childView;
        // A maximum of 100 makes the bar value a percentage.
        progressBar.setMax(100);

        iconAnimationWrapper = new ViewAnimationWrapper(iconView, true);
        titleAnimationWrapper = new ViewAnimationWrapper(keepGoingTitleView, true);
    }

    public final void updateProgress() {
        progressTextView.setText(String.format(
                CourseManager.progressTextFormat,
                currentSectionIndex,
                totalSectionCount
        ));

        // With a total of zero the bar stays at 0 instead of dividing by zero. The index is capped
        // at the total, so 3 of 12 gives 3/12*100 = 25, while 15 of 12 gives 100.
        int progress = 0;
        if (totalSectionCount > 0) {
            float rawProgress = Math.min(currentSectionIndex, totalSectionCount)
                    / (float) totalSectionCount
                    * progressBar.getMax();
            if (Float.isNaN(rawProgress)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            progress = Math.round(rawProgress);
        }
        progressBar.setProgress(progress);

        int title;
        // Only exact equality selects the finished title; an index past the total keeps the
        // keep-going title.
        if (currentSectionIndex == totalSectionCount) {
            title = R.string.course_leaned_finish_title;
        } else {
            title = R.string.course_keep_going_title;
        }

        keepGoingTitleView.setText(m_2.getString(title));
    }

    public final void setTotalSectionCounts(int count) {
        this.totalSectionCount = count;
        updateProgress();
    }

    public final void setCurrentSectionIndex(int index) {
        this.currentSectionIndex = index;
        updateProgress();
    }

    public final void setCourseIconUrl(String imageUrl) {
        // An empty URL leaves the current icon unchanged.
        if ((imageUrl.length() == 0) ? true : false) {
            return;
        }

        Glide.with(getContext()).load(imageUrl).into(iconView);
    }

}
