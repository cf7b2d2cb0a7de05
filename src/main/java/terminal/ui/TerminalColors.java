/*
 * Shared, mutable terminal appearance held in static fields: typeface, font size, dark-mode flag
 * and scheme index. getCurrentScheme picks a row from the dark or light table, and
 * SimpleSessionClient reads indices 0, 1 and 2 of that row as foreground, background and cursor.
 * Scheme changes reach sessions only when the next SimpleSessionClient is built, while
 * SimpleViewClient also writes fontSize on pinch.
 */
package terminal.ui;

import android.graphics.Typeface;

import app.ui2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TerminalColors {

    public static Typeface typeface;

    public static boolean darkMode;
    public static int schemeIndex;
    public static final int[][] lightSchemes;
    public static final int[][] darkSchemes;
    public static int fontSize;

    static {
        // Converted once at class load from 11dp to pixels; pinch scaling later replaces it.
        fontSize = DisplayUtils.dpToPx(11.0f);
        Typeface MONOSPACE = Typeface.MONOSPACE;
        Intrinsics.checkNotNullExpressionValue(MONOSPACE, "MONOSPACE");
        typeface = MONOSPACE;
        lightSchemes = new int[][] {
            new int[] {-16777216, -1, -16777216},   // black on white
            new int[] {-1, -16777216, -1},          // white on black
            new int[] {-1, -13349187, -1},          // white on blue
            new int[] {-16711936, -16777216, -16711936},// green on black
            new int[] {-18863, -16777216, -18863},      // amber on black
            new int[] {-65261, -16777216, -65261},      // red on black
            new int[] {-13388315, -16777216, -13388315},
            new int[] {-10126461, -133405, -10126461},
            new int[] {-8153962, -16766154, -8153962},
            new int[] { -5592406, -16777216, -5592406 }
        };
        darkSchemes = new int[][] {
            new int[] {-1, -16777216, -1},
            new int[] {-1, -16777216, -1},// white on black
            new int[] {-1, -16777216, -1},
            new int[] {-16711936, -16777216, -16711936},// green on black
            new int[] {-18863, -16777216, -18863},      // amber on black
            new int[] {-65261, -16777216, -65261},      // red on black
            new int[] {-13388315, -16777216, -13388315},
            new int[] {-10126461, -16777216, -10126461},
            new int[] {-8153962, -16777216, -8153962},
            new int[] { -5592406, -16777216, -5592406 }
        };
    }

    /**
     * schemeIndex must be between 0 and 9 because both tables have ten rows; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int[] getCurrentScheme() {
        if (darkMode) {
            return darkSchemes[schemeIndex];
        }
        return lightSchemes[schemeIndex];
    }

}
