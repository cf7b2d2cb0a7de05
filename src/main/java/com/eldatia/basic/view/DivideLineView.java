/*
 * Divider view that draws a horizontal or vertical line, optionally with a text label at the
 * start, centre or end of a horizontal line. The constructor reads text, colors, sizes and
 * positions from AppConfig.divideLineViewStyleable into fields and two Paints. onMeasure sizes the
 * cross axis from text size and line width and clamps the paint sizes to the result. onDraw splits
 * the width between text and line segments. The setters update fields and paints and request
 * layout when measuring is affected.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import c9.m_2;

import app.ui2.DisplayUtils;

import observer.AppConfig;

import app.config.Logger;

public class DivideLineView extends View {

    public int lineColor;

    public float lineWidth;

    public String text;

    public TextPaint textPaint = new TextPaint();

    public float textSize;

    public int textColor;

    /**
     * 0 is horizontal; any other value draws a vertical line, but only when there is no text.
     */
    public int lineOrientation;

    public boolean hasText;

    /**
     * 文字的位置
     */
    public int textPosition;

    public Paint linePaint = new Paint();

    public float textLineGap;

    public DivideLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        lineOrientation = 0;
        // With null attrs every field keeps its Java default: no text, zero line width and zero
        // text size.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppConfig.divideLineViewStyleable);
            text = typedArray.getString(3);
            hasText = !TextUtils.isEmpty(text);
            // Text attributes are read only when the text is non-empty. A view built without text
            // that later gets text through setText keeps textPosition 0 (centred) rather than the
            // -1 attribute default.
            if (hasText) {
                boolean isInitialized = DisplayUtils.isInitialized();
                textPosition = typedArray.getInt(6, -1);
                textColor = typedArray.getColor(5, Color.DKGRAY);
                // The default text size is 16 dp converted to px and rounded, e.g. density 3 gives
                // (int)(48 + 0.5) = 48. If DisplayUtils is not initialized, the default is -1.
                textSize = typedArray.getDimension(7,
                        isInitialized ? (int) (16 * DisplayUtils.displayMetrics.density + .5f) : -1);
                textLineGap = typedArray.getDimension(4, 0);

                textPaint.setAntiAlias(true);
                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);
            }

            lineWidth = typedArray.getDimension(2, 1);
            lineColor = typedArray.getColor(0, Color.GRAY);
            linePaint.setColor(lineColor);
            lineOrientation = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
        Logger.d("DivideLineView", "text " + text + ", text size: " + textSize +
                ", text position: " + textPosition +
                ", line width: " + lineWidth);

        linePaint.setAntiAlias(true);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (lineOrientation == 0) {
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                // Example: textSize 48 and lineWidth 2 give height 48. With no text, textSize is
                // 0, so lineWidth 1 gives max(0.5, 1) = 1. An EXACTLY spec keeps the size from
                // super.
                height = (int) Math.max(textSize + .5, lineWidth);
            }
        } else {
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                width = (int) Math.max(textSize + .5, lineWidth);
            }
        }
        if (hasText) {
            //文字最大只能是 DivideLineView 测量后的高度
            if (textSize > height) {
                textPaint.setTextSize(height);
            }
        }

        //线宽最大只能是 DivideLineView 测量后的高度 (横线) 或宽度 (竖线)
        if (lineOrientation == 0) {
            // The stroke width is set only here, so a new lineWidth takes effect only after a new
            // measure.
            linePaint.setStrokeWidth(Math.min(lineWidth, height));
        } else {
            linePaint.setStrokeWidth(Math.min(lineWidth, width));
        }
        setMeasuredDimension(width, height);
    }

    @Override public final void onDraw(Canvas canvas) {
        //显示的范围在 DivideLineView 内
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();

        if (hasText) {
            float textWidth = textPaint.measureText(text);
            // With text, only horizontal lines are drawn, whatever lineOrientation says. A
            // textPosition other than -1, 0 or 1 draws nothing.
            switch (textPosition) {
                // Example: text 80 wide with gap 10 puts the line from 90 to the full width.
                case -1: {
                    //绘制文字
                    drawText(canvas, text, 0);
                    //绘制横线
                    drawHorizontalLine(canvas, textWidth + textLineGap, measuredWidth);
                    break;
                }
                case 0: {
                    //文字居中, 绘制左方横线, 绘制右方横线
                    float leftLineWidth = (measuredWidth - textLineGap * 2 - textWidth) / 2;
                    drawHorizontalLine(canvas, 0, leftLineWidth);
                    //绘制文字
                    drawText(canvas, text, leftLineWidth + textLineGap);
                    drawHorizontalLine(canvas, measuredWidth - leftLineWidth, measuredWidth);
                    break;
                }
                case 1: {
                    //绘制横线
                    drawHorizontalLine(canvas, 0, measuredWidth - textLineGap - textWidth);
                    //绘制文字
                    drawText(canvas, text, measuredWidth - textWidth);
                    break;
                }
            }
        } else {
            if (lineOrientation == 0) {
                drawHorizontalLine(canvas, 0, measuredWidth);
            } else {
                //绘制竖线
                float x = getWidth() / 2f;
                canvas.drawLine(x, 0, x, measuredHeight, linePaint);
            }
        }
    }

    /**
     * 绘制横线
     */
    public final void drawHorizontalLine(Canvas canvas, float startX, float stopX) {
        // Lines are centred vertically; the stroke extends half its width on each side of y.
        float y = getHeight() / 2f;
        canvas.drawLine(startX, y, stopX, y, linePaint);
    }

    /**
     * 绘制文字
     */
    public final void drawText(Canvas canvas, String text, float startX) {
        int measuredHeight = getHeight();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is chosen so the top..bottom box is centred: height 48, top -36 and bottom
        // 8 give (48 + 36 - 8) / 2 = 38, so the box spans 2..46 around centre 24.
        canvas.drawText(text, startX, (measuredHeight - fontMetrics.top - fontMetrics.bottom) / 2, textPaint);
    }

    public void setLineColor(int lineColor) {
        if (lineColor != this.lineColor) {
            Paint linePaint = this.linePaint;
            this.lineColor = lineColor;
            linePaint.setColor(lineColor);
            invalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setText(int resId) {
        // The string returned for resId goes through setText(String), so the same equality check
        // applies.
        setText(m_2.getString(resId));
    }

    public void setText(String text) {
        // TextUtils.equals treats two nulls as equal, so setting null over null does nothing.
        if (TextUtils.equals(text, this.text)) {
            return;
        }
        this.text = text;
        hasText = !TextUtils.isEmpty(text);
        // Layout is requested because the text-size clamp in onMeasure depends on hasText.
        requestLayout();
        invalidate();
    }

    public void setTextAndLineInterval(float interval) {
        if (this.textLineGap == interval) {
            return;
        }
        this.textLineGap = interval;
        // The gap only moves drawing, so no new layout is needed; the same holds for textPosition.
        invalidate();
    }

    public void setTextColor(int textColor) {
        if (textColor != this.textColor) {
            this.textColor = textColor;
            textPaint.setColor(textColor);
            invalidate();
        }
    }

    public void setTextPosition(int textPosition) {
        if (this.textPosition == textPosition) {
            return;
        }
        this.textPosition = textPosition;
        invalidate();
    }

    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            textPaint.setTextSize(textSize);
            // Text size sets the cross-axis size in onMeasure, hence the new layout.
            requestLayout();
            invalidate();
        }
    }

    public void setLineWidth(float lineWidth) {
        if (this.lineWidth != lineWidth) {
            this.lineWidth = lineWidth;
            // lineWidth feeds both the measured size and the stroke width set in onMeasure, so
            // invalidate alone would not apply it.
            requestLayout();
            invalidate();
        }
    }
}
