/*
 * Draws the image as a circle or a rounded rectangle by filling that shape with an anti-aliased
 * Paint whose BitmapShader wraps the held bitmap. The constructor reads the shape and corner sizes
 * from styled attributes. onMeasure turns the drawable into the bitmap when setImageBitmap was
 * never called, sizes the view to the bitmap under wrap-content or unspecified specs, and caps the
 * circle radius. onSizeChanged then resets the radius to half the smaller side, and onDraw scales
 * the shader to the view width before filling the shape. The bitmap, radius and matrix fields are
 * state shared across these framework callbacks.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.config.Logger;
import observer.AppConfig;

/** 用于显示圆形或圆角矩形图片的Image view */
public class ShapeImageView extends AppCompatImageView {

    public Paint paint;

    /**
     * Used only when shapeType is 0. It is set from the attribute, capped in onMeasure and
     * overwritten in onSizeChanged.
     */
    public float radius;
    /** 0: 圆形, 1: 圆角矩形 */
    public int shapeType;

    /**
     * Horizontal and vertical corner radii passed to drawRoundRect when shapeType is 1.
     */
    public int cornerX;
    public int cornerY;

    /**
     * Set by setImageBitmap or derived once in onMeasure. While it is non-null, onMeasure does not
     * convert the drawable again.
     */
    public Bitmap bitmap;
    public Matrix matrix;

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paint = new Paint();
        this.matrix = new Matrix();

        // Attribute indices are read as: 0 for the shape, 1 for the circle radius, 2 for a shared
        // corner size, and 3 and 4 for per-axis corners, which fall back to index 2.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppConfig.SHAPE_IMAGE_VIEW_ATTRS);
        this.shapeType = typedArray.getInt(0, 0);
        if (this.shapeType == 0) {
            // The int cast drops fractional pixels, so a 12.7 px dimension becomes 12.
            this.radius = (int) typedArray.getDimension(1, 0);
        } else if (this.shapeType == 1) {
            float typedValue = (int) typedArray.getDimension(2, 0);
            // An explicit per-axis value overrides the shared one. With a shared size of 8 and
            // only index 3 set to 4, cornerX is 4 and cornerY is 8.
            this.cornerX = (int) typedArray.getDimension(3, typedValue);
            this.cornerY = (int) typedArray.getDimension(4, typedValue);
        }
        typedArray.recycle();

        this.paint.setAntiAlias(true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Stored before calling super so that the next onMeasure finds a bitmap and skips
        // converting the drawable.
        this.bitmap = bitmap;
        Logger.debug("ShapeImageView", "setImageBitmap, got bitmap: " + bitmap);
        super.setImageBitmap(bitmap);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width  = getWidth();
        int height = getHeight();

        // With no bitmap, the paint keeps whatever shader it already had, or none, and the shape
        // below is still drawn with it.
        if (bitmap == null) {
            Logger.warn("ShapeImageView", "Got bitmap is null!");
        } else {
            Shader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Maps the bitmap's shorter side onto the view width. A 200x400 bitmap in a 100 px
            // wide view gives scale 0.5, so 200 px spans 100 px, and CLAMP stretches the edge
            // pixels beyond the bitmap.
            float scale = 1.0f * getWidth() / Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
            this.matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            this.paint.setShader(shader);
        }

        // A shapeType other than 0 or 1 draws nothing.
        if (this.shapeType == 0) {
            canvas.drawCircle(width / 2.0f, height / 2.0f, this.radius, this.paint);
        } else if (this.shapeType == 1){
            canvas.drawRoundRect(0, 0, width, height,
                    this.cornerX, this.cornerY, this.paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures first, and that result stands if no bitmap can be obtained below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width  = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.bitmap == null) {
            Drawable drawable = this.getDrawable();
            Bitmap drawableBitmap;
            if (drawable == null) {
                Logger.warn("BitmapUtils", "getBitmapFromDrawable: argument drawable is null!");
                drawableBitmap = null;
            } else if (drawable instanceof BitmapDrawable) {
                drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // 没有固有尺寸时使用测量尺寸
                int bitmapWidth = drawable.getIntrinsicWidth();
                // Drawables without an intrinsic size report a value of 0 or less, so the spec
                // size is used for that axis instead.
                if (bitmapWidth <= 0) {
                    bitmapWidth = width;
                }
                int bitmapHeight = drawable.getIntrinsicHeight();
                if (bitmapHeight <= 0) {
                    bitmapHeight = height;
                }
                drawableBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawableBitmap);
                drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
                drawable.draw(canvas);
            }
            this.bitmap = drawableBitmap;
        }

        if (this.bitmap == null) return;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST or UNSPECIFIED the bitmap's own size is used as is, so a 500 px wide
        // bitmap measures 500 px wide. An EXACTLY spec keeps the spec size.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
            width = bitmap == null ? 0 : bitmap.getWidth();
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
            height = bitmap == null ? 0 : bitmap.getHeight();

        if (this.shapeType == 0) {
            float defRadius = Math.min(width, height) / 2.0f;
            // A radius of 0 means none was given, so the circle takes half the smaller side. A
            // given radius is capped: 60x40 with radius 30 gives min(20, 30) = 20.
            if (this.radius != 0)
                defRadius = Math.min(defRadius, this.radius);
            this.radius = defRadius;
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int min = Math.min(w, h);
        // Replaces any attribute or measured radius on every size change. For example, 120x80
        // gives 40, so the circle is inscribed in the view.
        this.radius = min / 2.0f;
    }

}
