/*
 * A divider line whose color is set once, in the constructor, to the color m_2 returns for
 * R.color.divide_color.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.DivideLineView;

public final class CommDivideLineView extends DivideLineView {

    public CommDivideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineColor(m_2.getColor(R.color.divide_color));
    }
}
