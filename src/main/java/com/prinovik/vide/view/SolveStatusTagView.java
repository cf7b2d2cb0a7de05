/*
 * Shows a problem's solve status as either a short centered divider line or a full-size icon,
 * stacked in one FrameLayout. The constructor adds both children with the icon hidden, so the
 * divider shows until setSolveStatus is called. Each handled call then makes exactly one of the
 * two visible and, for an icon state, swaps its drawable.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.problem.ProblemState;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.DivideLineView;

import app.ui2.DisplayUtils;

public final class SolveStatusTagView extends FrameLayout {

    public final DivideLineView divideLine;
    public final BasicImageView statusIcon;

    public SolveStatusTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        divideLine = new DivideLineView(getContext(), null);
        divideLine.setLineColor(0xFFCCCCCC);
        divideLine.setLineWidth(DisplayUtils.dpToPx(2.0F));

        {
            // The divider's box is 10dp wide and centered; its 2dp line width is set separately
            // above.
            final int units = DisplayUtils.dpToPx(10.0F);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(units, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(divideLine, params);
        }


        statusIcon = new BasicImageView(getContext());
        // Hidden at first so the divider is the initial look; once shown, the icon fills the whole
        // view.
        statusIcon.setVisibility(View.GONE);
        {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(statusIcon, params);
        }
    }

    public final void setSolveStatus(final ProblemState solveStatus) {
        Intrinsics.checkNotNullParameter(solveStatus, "solveStatus");
        final Drawable drawable;
        // Matches on ordinal, so the mapping depends on ProblemState's declaration order: 2 shows
        // the divider, 0 the accept icon and 1 the not-accept icon. Any other ordinal falls
        // through and changes nothing.
        switch (solveStatus.ordinal()) {
            case 2: {
                statusIcon.setVisibility(View.GONE);
                divideLine.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                statusIcon.setVisibility(View.VISIBLE);
                divideLine.setVisibility(GONE);

                drawable = m_2.getDrawable(R.drawable.ic_solve_status_accept);
                statusIcon.setImageDrawable(drawable);
                break;
            }
            case 1: {
                statusIcon.setVisibility(View.VISIBLE);
                divideLine.setVisibility(GONE);

                drawable = m_2.getDrawable(R.drawable.ic_solve_status_not_accept);
                statusIcon.setImageDrawable(drawable);
                break;
            }
        }
    }

}
