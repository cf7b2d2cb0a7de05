/*
 * Solid-color drawable whose intrinsic width and height equal its current bounds, so an image view
 * sizes itself from whatever bounds were last set.
 */
package imageloader;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.ColorInt;

import app.ui2.DisplayUtils;

public final class PlaceholderDrawable extends ColorDrawable {

    public PlaceholderDrawable() {
        super(Color.LTGRAY);
    }

    public PlaceholderDrawable(@ColorInt int color, int width, int height) {
        super(color);
        // Negative sizes are flipped, so -300 becomes 300, with bounds starting at the origin.
        setBounds(0, 0, width < 0 ? -width : width, height < 0 ? -height : height);
    }

    @Override
    public final int getIntrinsicHeight() {
        Rect r = getBounds();
        return r.bottom - r.top;
    }

    @Override
    public final int getIntrinsicWidth() {
        Rect r = getBounds();
        return r.right - r.left;
    }

    /**
     * Half the screen width, computed once when the class is initialized; fallbackSize has the
     * same value.
     */
    public static final int defaultSize = DisplayUtils.getScreenWidth() / 2;

    public static final int fallbackSize = defaultSize;

}
