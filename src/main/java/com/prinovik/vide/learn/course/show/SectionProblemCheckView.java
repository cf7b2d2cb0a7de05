/*
 * Builds in code a padded, elevated board holding a wrong-answer area (a square icon above bold,
 * enlarged tip text) and a rounded card containing a bold, centered button. The wrong-answer area
 * is wrapped in a ViewAnimationWrapper constructed with true. Further setup is deferred by posting
 * a TaskRunner built with this view. The listener interface separates submit, retry and correct
 * outcomes, and the listener is held in operateBtnClickListener through a getter and setter.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;
import com.eldatia.basic.view.animation.ViewAnimationWrapper;

import app.codetemplate.TaskRunner;
import app.ui2.DisplayUtils;
import app.view.MaxSizeCardView;

public final class SectionProblemCheckView extends FrameLayout {
    /**
     * Null until set; within this class only the getter reads it.
     */
    public ProblemCheckListener operateBtnClickListener;
    public final BasicTextView finishBtn;
    public final BasicImageView icon;
    public final BasicTextView wrongAnswerTips;
    public final ViewAnimationWrapper animationWrapper;

    public SectionProblemCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        VerticalLinearLayout board = new VerticalLinearLayout(getContext());
        this.finishBtn = new BasicTextView(getContext());
        VerticalLinearLayout wrongAnswerBoard = new VerticalLinearLayout(getContext());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.icon = new BasicImageView(context2);
        this.wrongAnswerTips = new BasicTextView(getContext());
        // The wrapper is created before wrongAnswerBoard gets its children or joins the board.
        this.animationWrapper = new ViewAnimationWrapper(wrongAnswerBoard, true);
        addView(board);
        int btnHorizontalPadding = DisplayUtils.dpSize10;
        int btnVerticalPadding = DisplayUtils.dpSize15;
        board.setBackgroundColor(m_2.getColor(R.color.course_content_page_finish_board_background_color));
        board.setPadding(btnHorizontalPadding, btnVerticalPadding, btnHorizontalPadding, btnVerticalPadding);
        board.setElevation(DisplayUtils.dpSize5);
        // Gravity 1 is CENTER_HORIZONTAL, centering the icon and the tips within the column.
        wrongAnswerBoard.setGravity(1);
        int icon2TipsViewMargin = DisplayUtils.dpSize24;
        // icon2TipsViewMargin is used here as both the icon's width and its height, making a
        // square.
        wrongAnswerBoard.addView(this.icon, new ViewGroup.LayoutParams(icon2TipsViewMargin, icon2TipsViewMargin));
        LinearLayout.LayoutParams tipsViewLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the current pixel size is scaled directly
        // without a second density conversion; for example, 40px becomes 48px.
        this.wrongAnswerTips.setTextSize(0, this.wrongAnswerTips.getTextSize() * 1.2f);
        int tipsView2BtnMargin = DisplayUtils.dpSize15;
        // The same padding above and below spaces the tips from the icon and from the button card
        // added after it.
        this.wrongAnswerTips.setPadding(0, tipsView2BtnMargin, 0, tipsView2BtnMargin);
        this.wrongAnswerTips.setTextColor(m_2.getColor(R.color.course_problem_wrong_answer_tips_text_color));
        BasicTextView basicTextView = this.wrongAnswerTips;
        basicTextView.setTypeface(basicTextView.getTypeface(), 1);
        wrongAnswerBoard.addView(this.wrongAnswerTips, tipsViewLayoutParams);
        board.addView(wrongAnswerBoard);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        MaxSizeCardView btnCard = new MaxSizeCardView(context3);
        btnCard.setRadius(DisplayUtils.dpSize5);
        btnCard.setElevation(0.0f);
        int btnVerticalPadding2 = DisplayUtils.dpSize15;
        // Here the button gets only vertical padding and no background color, unlike the finish
        // button in SectionPageFinishView.
        this.finishBtn.setPadding(0, btnVerticalPadding2, 0, btnVerticalPadding2);
        BasicTextView basicTextView2 = this.finishBtn;
        basicTextView2.setTypeface(basicTextView2.getTypeface(), 1);
        this.finishBtn.setTextColor(m_2.getColor(R.color.course_content_page_finish_btn_text_color));
        this.finishBtn.setGravity(17);
        // post queues the TaskRunner to run later on the UI thread, after the constructor returns
        // and the button card below has been added.
        post(new TaskRunner(2, this));
        btnCard.addView(this.finishBtn);
        // The board ends up with the wrong-answer area on top and the button card below it.
        board.addView(btnCard);
    }

    public final ProblemCheckListener getOperateBtnClickListener() {
        return this.operateBtnClickListener;
    }

    public final void setOperateBtnClickListener(ProblemCheckListener problemCheckListener) {
        this.operateBtnClickListener = problemCheckListener;
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Three callbacks, each receiving a View: for a correct answer, for a retry and for a submit.
     */
    public interface ProblemCheckListener {
        void onCorrect(View view);

        void onRetry(View view);

        void onSubmit(View view);
    }
}
