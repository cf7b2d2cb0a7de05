/*
 * Draws a filled circle in one color. The color comes from the first attribute of
 * AppConfig.ballViewStyleable or from setBallColor. onMeasure squares the view and stores half the
 * side as radius, and onDraw draws a rounded rectangle with that radius, which on a square is a
 * circle.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import observer.AppConfig;

public final class BallView extends View {

    /**
     * Half the measured side, set in onMeasure; 0 before the first measure.
     */
    public float radius;

    public final Paint paint = new Paint();

    public int ballColor;

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray a = context.obtainStyledAttributes(attrs, AppConfig.ballViewStyleable);
        Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttr\u2026rs, R.styleable.BallView)");
        ballColor = a.getColor(0, 0);
        paint.setColor(ballColor);
        paint.setAntiAlias(true);
        a.recycle();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color value of 0 is fully transparent, so drawing is skipped.
        if (ballColor == 0) {
            return;
        }
        if (canvas == null) {
            return;
        }
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }

    /**
     * 以宽高中的较小值作为球的直径
     */
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a default measure of 200 x 120 becomes 120 x 120 with radius 60.
        int minLength = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = minLength / 2f;
        setMeasuredDimension(minLength, minLength);
    }

    public final void setBallColor(int color) {
        // Paint and field are kept in step; postInvalidate may be called off the UI thread.
        if (this.ballColor != color) {
            paint.setColor(color);
            ballColor = color;
            postInvalidate();
        }
    }
}
