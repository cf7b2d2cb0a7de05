/*
 * Terminal font size limits and pinch step, kept in pixels converted from 4dp and 20dp.
 */
package terminal.ui;

import app.ui2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

import app.config.Logger;

public final class FontSizes {

    public static final int MIN_FONT_SIZE = DisplayUtils.dpToPx(4.0f);
    public static final int MAX_FONT_SIZE = DisplayUtils.dpToPx(20.0f);

    /**
     * Scales strictly between 0.99 and 1.01 are ignored; any other scale moves the size 2px in the
     * gesture's direction, then clamps it. For example, 30px at scale 1.2 gives 32, and at 0.8
     * gives 28.
     */
    public static final int scaleFontSize(int fontPx, float scale) {
        Logger.d("calculateNewFontSize", Intrinsics.stringPlus("calculateNewFontSize() called with: scale = ", scale));
        if (scale <= 0.99f || scale >= 1.01f) {
            int newSize = fontPx + (int) ((scale > 1.0f ? 1 : -1) * 2);
            return Math.max(MIN_FONT_SIZE, Math.min(newSize, MAX_FONT_SIZE));
        }
        return fontPx;
    }

}
