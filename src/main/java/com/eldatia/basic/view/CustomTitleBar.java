/*
 * RelativeLayout that keeps references to a left, a right and a middle view and counts how often
 * they are set. The setters only store the references and do not add the views as children.
 * layoutLeftView then positions the left view through its layout params.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomTitleBar extends RelativeLayout {

    public View leftView;

    public View rightView;

    public View middleView;

    /**
     * Starts at -4, so setting each of the three views once brings it to -1.
     */
    @SuppressWarnings("unused")
    public int viewChangeCount = -1 - 3;

    @SuppressWarnings("unused")
    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setLeftView(View leftView) {
        this.viewChangeCount += 1;
        this.leftView = leftView;
    }

    public void setRightView(View rightView) {
        this.viewChangeCount += 1;
        this.rightView = rightView;
    }

    public void setMiddleView(View middleView) {
        this.viewChangeCount += 1;
        this.middleView = middleView;
    }

    /**
     * Left view should be aligned to the start of the parent and centered vertically in parent
     */
    public final void layoutLeftView() {
        // leftView must be set first. Existing params must be RelativeLayout.LayoutParams or the
        // cast throws; missing params become WRAP_CONTENT (-2) on both axes.
        RelativeLayout.LayoutParams lp = (LayoutParams) this.leftView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(-2, -2);
        }
        // Rules 20 and 15 are ALIGN_PARENT_START and CENTER_VERTICAL.
        lp.addRule(20);
        lp.addRule(15);
        this.leftView.setLayoutParams(lp);
    }
}
