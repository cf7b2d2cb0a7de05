/*
 * Text view that can set a ripple background and that wraps click listeners in a
 * BasicClickListener. The constructors chain to the three-argument one, which checks
 * isRippleEnabled. setOnClickListener builds or reuses the wrapper and keeps it in
 * throttledClickListener, so setExistsClickInterval can later switch that wrapper's
 * throttleEnabled flag.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import app.view.BasicClickListener;

/**
 * @see #setOnClickListener(OnClickListener)
 */
public class BasicTextView extends AppCompatTextView {

    public boolean existsClickInterval = true;

    public BasicClickListener throttledClickListener;

    @SuppressWarnings("unused")
    public BasicTextView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public BasicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BasicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        // This is a virtual call made from the constructor; an override runs before its own
        // class's fields are initialized.
        if (this.isRippleEnabled()) {
            setBackgroundResource(R.drawable.ripple_background_without_border);
        }
    }

    public boolean isRippleEnabled() {
        return false;
    }

    public final String getTextString() {
        CharSequence charSequence = this.getText();
        return charSequence == null ? "" : charSequence.toString();
    }

    /**
     * Only flips throttleEnabled on the current wrapper; the interval it was built with stays.
     * Example: wrapped with 500, then set to false: throttleEnabled becomes false but the interval
     * argument is still 500.
     */
    public final void setExistsClickInterval(boolean isExistsClickInterval) {
        if (throttledClickListener != null) {
            Intrinsics.checkNotNull(throttledClickListener);
            throttledClickListener.throttleEnabled = isExistsClickInterval;
        }
        existsClickInterval = isExistsClickInterval;
    }

    @Override public void setOnClickListener(View.OnClickListener l) {
        // The interval is fixed when the wrapper is made. A BasicClickListener passed in keeps its
        // own interval, but its flag is overwritten. A null listener is wrapped as well.
        int millis = existsClickInterval ? 500 : 0;
        if (!(l instanceof BasicClickListener))
            l = new BasicClickListener(l, millis);
        BasicClickListener listener = (BasicClickListener) l;
        listener.throttleEnabled = existsClickInterval;
        throttledClickListener = listener;
        super.setOnClickListener(listener);
    }
}
