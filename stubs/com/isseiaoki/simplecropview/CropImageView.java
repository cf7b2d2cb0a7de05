package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served by a registry).
 * It shows a bitmap fitted into the view with a crop frame on top: dragging inside the frame moves it,
 * dragging near a corner resizes it, and getCroppedBitmap() cuts the framed part out of the bitmap.
 * Only the members the app calls are here.
 */
public class CropImageView extends ImageView {
    /** Distance in pixels within which a touch grabs a corner of the frame. */
    private static final float CORNER_TOUCH_SLOP = 48f;
    /** The smallest frame side in pixels. */
    private static final float MIN_FRAME_SIZE = 64f;

    /** Set while a crop runs; touches are ignored meanwhile. */
    public final AtomicBoolean isCropping = new AtomicBoolean(false);
    /** Where the shown image came from, if known. */
    public Uri sourceUri;
    /** Whether the crop frame is shown and can be moved. */
    public boolean cropEnabled = true;

    private Bitmap bitmap;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /** The bitmap's bounds in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame in view coordinates, always inside imageRect. */
    private final RectF frameRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private int touchCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        overlayPaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        layoutImage(getWidth(), getHeight());
    }

    /** The format the cropped image is meant to be saved in (kept for the caller; the crop itself is a bitmap). */
    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /** The part of the bitmap inside the crop frame, or null when no bitmap is shown. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = bitmap;
        if (source == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = source.getWidth() / imageRect.width();
        int left = clamp(Math.round((frameRect.left - imageRect.left) * scale), 0, source.getWidth() - 1);
        int top = clamp(Math.round((frameRect.top - imageRect.top) * scale), 0, source.getHeight() - 1);
        int width = clamp(Math.round(frameRect.width() * scale), 1, source.getWidth() - left);
        int height = clamp(Math.round(frameRect.height() * scale), 1, source.getHeight() - top);
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /** Fits the bitmap into the view (centred) and resets the frame to the whole image. */
    private void layoutImage(int viewWidth, int viewHeight) {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            imageRect.setEmpty();
            frameRect.setEmpty();
            invalidate();
            return;
        }
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(bitmapRect, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(imageRect, bitmapRect);
        frameRect.set(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || frameRect.isEmpty()) {
            return;
        }
        // Darkens the image outside the frame, then outlines the frame.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || isCropping.get() || frameRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchCorner = cornerAt(x, y);
                if (touchCorner < 0 && !frameRect.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchCorner < 0) {
                    moveFrame(dx, dy);
                } else {
                    resizeFrame(touchCorner, x, y);
                }
                invalidate();
                return true;
            default:
                touchCorner = -1;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none. */
    private int cornerAt(float x, float y) {
        float[][] corners = {
                {frameRect.left, frameRect.top}, {frameRect.right, frameRect.top},
                {frameRect.left, frameRect.bottom}, {frameRect.right, frameRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= CORNER_TOUCH_SLOP && Math.abs(corners[i][1] - y) <= CORNER_TOUCH_SLOP) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    private void resizeFrame(int corner, float x, float y) {
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        if (corner == 0 || corner == 2) {
            frameRect.left = Math.min(x, frameRect.right - MIN_FRAME_SIZE);
        } else {
            frameRect.right = Math.max(x, frameRect.left + MIN_FRAME_SIZE);
        }
        if (corner == 0 || corner == 1) {
            frameRect.top = Math.min(y, frameRect.bottom - MIN_FRAME_SIZE);
        } else {
            frameRect.bottom = Math.max(y, frameRect.top + MIN_FRAME_SIZE);
        }
        frameRect.intersect(imageRect);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
