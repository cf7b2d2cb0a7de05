/*
 * Text view for one judge case's input or output. Its constructor sets a fixed background color
 * and dpSize10 padding on all four sides.
 */
package com.prinovik.vide.problem_judge.judge;

import android.content.Context;
import android.util.AttributeSet;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;

import app.ui2.DisplayUtils;

public final class CaseInputOutputShowView extends BasicTextView {

    public CaseInputOutputShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置背景颜色
        setBackgroundColor(m_2.getColor(R.color.problem_case_input_output_background_color));

        //设置padding
        setPadding(DisplayUtils.dpSize10, DisplayUtils.dpSize10, DisplayUtils.dpSize10, DisplayUtils.dpSize10);
    }

}
