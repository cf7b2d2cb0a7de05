/*
 * Draws a square badge for a completion item's kind. The badge shows the kind's code in a
 * monospace font over a rounded background whose color depends on the kind. onMeasure forces the
 * view to be square, onLayout sizes the background rectangle and its corner radius, and onDraw
 * paints the background before the text.
 */
package com.prinovik.vide.view.code_editor.code_completer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.completion2.CompleteItemType;

import kotlin.jvm.internal.Intrinsics;

import com.eldatia.basic.view.BasicTextView;

public final class CompleteItemTypeView extends BasicTextView {
    public final RectF bounds = new RectF();

    public final Paint backgroundPaint = new Paint();

    public float cornerRadius;

    {
        // This initializer runs before the constructor body, so every instance starts with a
        // monospace font and an anti-aliased background paint.
        setTypeface(Typeface.MONOSPACE);
        backgroundPaint.setAntiAlias(true);
    }

    public CompleteItemTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setItemTypeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        // invalidate is needed because only the paint changed, so no layout pass would trigger a
        // redraw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // The background is drawn before calling super, so the text appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // The radius is a quarter of the shorter side, so a 40 by 40 badge gets corners of radius
        // 10.
        cornerRadius = (float) Math.min(width, height) / 4f;
        bounds.left = 0f;
        bounds.top = 0f;
        bounds.right = (float) width;
        bounds.bottom = (float) height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // A view measured at 30 by 40 is measured again at exactly 40 by 40, so the badge is never
        // smaller than its content.
        if (measuredWidth != measuredHeight) {
            int newSize = Math.max(measuredWidth, measuredHeight);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY));
        }
    }

    public void setCompleteItemType(CompleteItemType completeItemType) {
        Intrinsics.checkNotNullParameter(completeItemType, "completeItemType");
        setText(completeItemType.code);
        // The default of 0 stays when the kind is not in the switch.
        int color = 0;
        // Snippets and package imports share one color. A type not listed here leaves color 0, a fully
        // transparent background.
        switch (completeItemType) {
            case VARIABLE:
                color = Color.rgb(192, 151, 225);
                break;
            case CONSTRUCTION:
                color = Color.rgb(205, 181, 243);
                break;
            case METHOD:
                color = Color.rgb(105, 201, 227);
                break;
            case CLASS:
                color = Color.rgb(134, 202, 122);
                break;
            case KEYWORD:
                color = Color.rgb(252, 203, 125);
                break;
            case SNIPPET:
            case PACKAGE_IMPORT:
                color = Color.rgb(255, 178, 194);
                break;
            case TEXT:
                color = Color.rgb(202, 202, 202);
                break;
        }
        setItemTypeBackgroundColor(color);
    }
}
