/*
 * Text view that shows a counter as current/total, e.g. "3/10". Each constructor and
 * setCurrentCount rebuild the text through updateText, so a new view shows "0/0".
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

public final class BasicLimitCountView extends BasicTextView {

    /**
     * Has no setter; a direct write is not shown until the next updateText call.
     */
    public int totalCount;

    public int currentCount;

    @SuppressWarnings("unused")
    public BasicLimitCountView(Context context) {
        super(context);
        updateText();
    }

    @SuppressWarnings("unused")
    public BasicLimitCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public final void updateText() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.currentCount);
        sb.append("/");
        sb.append(this.totalCount);
        setText(sb.toString());
    }

    public final int getCurrentCount() {
        return currentCount;
    }

    public final void setCurrentCount(int currentCount) {
        // Negative counts are dropped silently. No check is made against totalCount, so "12/10"
        // can appear.
        if (currentCount < 0) {
            return;
        }
        this.currentCount = currentCount;
        updateText();
    }

    public final int getTotalCount() {
        return totalCount;
    }
}
