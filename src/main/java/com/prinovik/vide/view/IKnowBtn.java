/*
 * A rounded card holding one bold, centered label built in code. The constructor sets a 5dp corner
 * radius, then adds a full-width text child with 15dp padding on every side and its own background
 * and text colors.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.view.MaxSizeCardView;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;

import app.ui2.DisplayUtils;

/**
 * 一个通用的[知道了]按钮.
 */
public final class IKnowBtn extends MaxSizeCardView {
    public IKnowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // 去赋值个卡片圆角
        {
            final int radius = DisplayUtils.dpSize5;
            setRadius(radius);
        }
        // The same 15dp value pads all four sides, so the label's height is its text height plus
        // twice this padding.
        final int edgePadding = DisplayUtils.dpSize15;

        BasicTextView textView = new BasicTextView(getContext());

        // 设置布局参数
        FrameLayout.LayoutParams layoutParamsClose = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParamsClose);
        // 设置属性
        textView.setBackgroundColor(m_2.getColor(R.color.i_know_btn_background_color));
        textView.setGravity(Gravity.CENTER);
        textView.setText(m_2.getString(R.string.i_know));
        textView.setPadding(edgePadding, edgePadding, edgePadding, edgePadding);
        textView.setTextColor(m_2.getColor(R.color.i_know_btn_text_color));
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        addView(textView);
    }
}
