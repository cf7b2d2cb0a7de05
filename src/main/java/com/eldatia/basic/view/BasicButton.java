/*
 * Button whose click listener always ends up as a BasicClickListener, built with an interval
 * argument of 500 when wrapping is needed.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.prinovik.pycoding.R;

import app.view.BasicClickListener;

public class BasicButton extends AppCompatButton {

    @SuppressWarnings("unused")
    public BasicButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.buttonStyle);
    }

    @Override public void setOnClickListener(View.OnClickListener l) {
        // A listener that already is a BasicClickListener is kept as it is, so it is never wrapped
        // twice; null is wrapped too.
        if (!(l instanceof BasicClickListener))
            l = new BasicClickListener(l, 500);
        super.setOnClickListener(l);
    }

}
