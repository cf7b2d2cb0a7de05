/*
 * Lays out its children in a row.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that lines its children up in a row. */
public class HorizontalLinearLayout extends LinearLayout {

    public HorizontalLinearLayout(Context context) {
        this(context, null, 0);
    }

    public HorizontalLinearLayout(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    public HorizontalLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has read the attributes, so a row is used even when XML gives
        // another orientation. Every other constructor lands here.
        setOrientation(HORIZONTAL);
    }
}
