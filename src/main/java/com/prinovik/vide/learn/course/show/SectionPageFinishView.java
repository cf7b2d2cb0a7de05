/*
 * Builds in code a card holding a padded board with one rounded inner card around a bold, centered
 * finish button. Clicks on the button go to a ClickHandler built with this view. Callers set the
 * label through setFinishBtnText, and an OperateBtnClickListener is stored through the getter and
 * setter.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.course.ui.ClickHandler;
import app.ui2.DisplayUtils;
import app.view.MaxSizeCardView;

public final class SectionPageFinishView extends MaxSizeCardView {
    /**
     * Null until set; within this class only the getter reads it.
     */
    public OperateBtnClickListener operateBtnClickListener;
    public final BasicTextView finishBtn;

    public SectionPageFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        VerticalLinearLayout board = new VerticalLinearLayout(getContext());
        this.finishBtn = new BasicTextView(getContext());
        setElevation(DisplayUtils.dpSize5);
        addView(board);
        int btnHorizontalPadding = DisplayUtils.dpSize10;
        int btnHorizontalPadding2 = DisplayUtils.dpSize15;
        board.setBackgroundColor(m_2.getColor(R.color.course_content_page_finish_board_background_color));
        // setPadding takes left, top, right, bottom, so the board gets the smaller value on the
        // sides and the larger one on top and bottom.
        board.setPadding(btnHorizontalPadding, btnHorizontalPadding2, btnHorizontalPadding, btnHorizontalPadding2);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        MaxSizeCardView btnCard = new MaxSizeCardView(context2);
        btnCard.setRadius(DisplayUtils.dpSize5);
        // The inner card has rounded corners but zero elevation, so only the outer card's
        // elevation set above casts a shadow.
        btnCard.setElevation(0.0f);
        board.addView(btnCard);
        int btnVerticalPadding = DisplayUtils.dpSize15;
        this.finishBtn.setBackgroundColor(m_2.getColor(R.color.course_content_page_finish_view_background_color));
        this.finishBtn.setPadding(btnHorizontalPadding, btnVerticalPadding, btnHorizontalPadding, btnVerticalPadding);
        BasicTextView basicTextView = this.finishBtn;
        // Style 1 is Typeface.BOLD and keeps the current family. Gravity 17 below is
        // Gravity.CENTER.
        basicTextView.setTypeface(basicTextView.getTypeface(), 1);
        this.finishBtn.setTextColor(m_2.getColor(R.color.course_content_page_finish_btn_text_color));
        this.finishBtn.setGravity(17);
        // The handler is given this view rather than the button.
        this.finishBtn.setOnClickListener(new ClickHandler(this));
        btnCard.addView(this.finishBtn);
    }

    public final OperateBtnClickListener getOperateBtnClickListener() {
        return this.operateBtnClickListener;
    }

    /**
     * The label can change at any time after construction; a null text fails the not-null check.
     */
    public final void setFinishBtnText(CharSequence btnText) {
        Intrinsics.checkNotNullParameter(btnText, "btnText");
        this.finishBtn.setText(btnText);
    }

    public final void setOperateBtnClickListener(OperateBtnClickListener operateBtnClickListener) {
        this.operateBtnClickListener = operateBtnClickListener;
    }

    public interface OperateBtnClickListener {
        void onClick(View v);
    }
}
