/*
 * Works out width and height independently from the measure specs and the background drawable's
 * intrinsic size, then records them with setMeasuredDimension.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.config.Logger;

/**
 * 背景是 Drawable 时, 该背景的宽高将会覆写 View 原默认的宽高
 */
public class BackgroundDrawableView extends View {

    @SuppressWarnings("unused")
    public BackgroundDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Does not call super.onMeasure, so minimum size and padding play no part. EXACTLY keeps the
     * spec size, UNSPECIFIED takes the intrinsic size and AT_MOST takes the smaller of the two.
     * Example: AT_MOST 300 with intrinsic width 120 gives 120; with intrinsic width 500 it gives
     * 300. With no background, or a negative intrinsic size, the raw spec size is used even in
     * UNSPECIFIED mode.
     */
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Drawable background = getBackground();
        if (background != null) {
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                //默认情况下 getIntrinsicWidth() 返回 -1, 此时保留 width
                int intrinsicWidth = background.getIntrinsicWidth();
                if (intrinsicWidth >= 0) {
                    width = widthMode == MeasureSpec.UNSPECIFIED ? intrinsicWidth : Math.min(width, intrinsicWidth);
                }
            }
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                //默认情况下 getIntrinsicHeight() 返回 -1, 此时保留 height
                int intrinsicHeight = background.getIntrinsicHeight();
                if (intrinsicHeight >= 0) {
                    height = heightMode == MeasureSpec.UNSPECIFIED ? intrinsicHeight : Math.min(height, intrinsicHeight);
                }
            }
        }
        Logger.d("BackgroundDrawableView", "width: " + width + ", height: " + height);
        // onMeasure must end with this call or View throws IllegalStateException.
        setMeasuredDimension(width, height);
    }
}
