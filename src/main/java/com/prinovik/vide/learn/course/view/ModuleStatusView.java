/*
 * Draws a card with a centred status icon whose picture and card colour follow a CourseStatus.
 * setLearnStatus passes through to a private method that stores the status and restyles the card,
 * and getStatus returns that stored value. Until a status is set, the field reads NOT_START, but
 * the icon and card colour have not yet been styled.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

import app.course.CourseStatus;
import app.ui2.DisplayUtils;

public final class ModuleStatusView extends CardView {

    public CourseStatus status;

    public final BasicImageView statusIcon;

    public ModuleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.status = CourseStatus.NOT_START;
        statusIcon = new BasicImageView(getContext());

        setCardElevation(0f);

        // The icon fills the card apart from a dpSize10 margin on every side.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMarginStart(DisplayUtils.dpSize10);
        params.setMarginEnd(DisplayUtils.dpSize10);
        params.topMargin = params.bottomMargin = DisplayUtils.dpSize10;

        statusIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(statusIcon, params);
    }

    private void setStatusDir(CourseStatus status) {
        // The stored value is what getStatus returns; the drawn state is never read back.
        this.status = status;
        int colorId;
        // Ordinal 2 is finished, ordinal 1 is learning
        switch (status.ordinal()) {
            case 2:
                statusIcon.setBackground(m_2.getDrawable(R.drawable.ic_course_module_finished));
                colorId = R.color.course_learn_finished;
                break;
            case 1:
                statusIcon.setBackground(m_2.getDrawable(R.drawable.ic_course_module_learning));
                colorId = R.color.course_learning_color;
                break;
            // Any other ordinal, including the not-started one, gets the not-started icon and
            // colour.
            default:
                statusIcon.setBackground(m_2.getDrawable(R.drawable.ic_course_module_not_start));
                colorId = R.color.course_not_learn_background_color;
                break;
        }

        setCardBackgroundColor(m_2.getColor(colorId));
    }

    public final void setLearnStatus(CourseStatus learnStatus) {
        setStatusDir(learnStatus);
    }

    public final CourseStatus getStatus() {
        return status;
    }

}
