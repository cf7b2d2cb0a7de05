/*
 * Stand-in for the Termux terminal-emulator library (com.termux.terminal, not served by a
 * registry): one emulator's current palette, copied from the shared scheme.
 */
package com.termux.terminal;

import android.graphics.Color;

public final class TerminalColors {
    public static final TerminalColorScheme COLOR_SCHEME = new TerminalColorScheme();

    public final int[] mCurrentColors = COLOR_SCHEME.mDefaultColors.clone();

    /**
     * Parses "#rrggbb", "#rgb" or a colour name into an opaque colour; 0 when it is none of them.
     */
    public static int parse(String value) {
        try {
            String text = value.trim();
            if (text.length() == 4 && text.charAt(0) == '#') {
                text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) + text.charAt(3) + text.charAt(3);
            }
            return Color.parseColor(text) | 0xff000000;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
