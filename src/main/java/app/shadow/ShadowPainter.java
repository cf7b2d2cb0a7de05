/*
 * Holds the paints, path and three alpha levels of one base colour for drawing a fading shadow,
 * plus shared stop positions for three-stop and four-stop gradients.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
   public static final float[] threeStopPositions = new float[]{0.0F, 0.5F, 1.0F};
   public static final int[] threeStopColors = new int[3];
   public static final float[] fourStopPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   public static final int[] fourStopColors = new int[4];

   public final Path path = new Path();
   public final Paint colorPaint;
   public Paint strokePaint = new Paint();
   public final Paint fillPaint;
   public final Paint fillPaintCopy;
   public int startColor;
   public int midColor;
   public int endColor;

   public ShadowPainter() {
      this.colorPaint = new Paint();
      this.applyArgbColor(-16777216);
      this.strokePaint.setColor(0);
      this.fillPaint = new Paint(4);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaintCopy = new Paint(this.fillPaint);
   }

   /**
    * Keeps the RGB of color and replaces its alpha: 68 for the start, 20 for the middle and 0 for
    * the end, so the shade fades to fully transparent; colorPaint takes the start shade.
    */
   public final void applyArgbColor(int color) {
      this.startColor = ColorUtils.setAlphaComponent(color, 68);
      this.midColor = ColorUtils.setAlphaComponent(color, 20);
      this.endColor = ColorUtils.setAlphaComponent(color, 0);
      this.colorPaint.setColor(this.startColor);
   }
}
