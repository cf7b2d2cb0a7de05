package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import c9.m_2;

@SuppressWarnings("unused")
public class BasicImageView extends AppCompatImageView {

    /**
     * Java requires super to run first, so the context check happens only after the superclass
     * constructor returns.
     */
    public BasicImageView(Context context) {
        super(context, null);
        m_2.x("context", context);
    }

    public BasicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_2.x("context", context);
    }
}
