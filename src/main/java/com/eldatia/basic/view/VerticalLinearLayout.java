/*
 * Stacks its children in a column.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that stacks its children vertically. */
public class VerticalLinearLayout extends LinearLayout {

    public VerticalLinearLayout(Context context) {
        this(context, null, 0);
    }

    public VerticalLinearLayout(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has read the attributes, so a column is used even when XML
        // gives another orientation. Every other constructor lands here.
        setOrientation(VERTICAL);
    }
}
