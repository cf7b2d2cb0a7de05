/*
 * BasicTextView whose isRippleEnabled returns true, so the base constructor gives it the ripple
 * background.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

public class BasicRippleTextView extends BasicTextView {

    @SuppressWarnings("unused")
    public BasicRippleTextView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public BasicRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor, before this class's fields exist, so it must return a
     * constant.
     */
    @Override public final boolean isRippleEnabled() {
        return true;
    }
}
