/*
 * Stand-in for the Termux terminal-emulator library (com.termux.terminal, not served by a
 * registry): the palette new sessions start from. Slots 0-255 are the indexed colours, 256, 257
 * and 258 the foreground, background and cursor.
 */
package com.termux.terminal;

public final class TerminalColorScheme {
    public static final int[] DEFAULT_COLORSCHEME = new int[259];

    static {
        int[] ansi = {0xff000000, 0xffcd0000, 0xff00cd00, 0xffcdcd00, 0xff6495ed, 0xffcd00cd, 0xff00cdcd, 0xffe5e5e5,
                0xff7f7f7f, 0xffff0000, 0xff00ff00, 0xffffff00, 0xff5c5cff, 0xffff00ff, 0xff00ffff, 0xffffffff};
        System.arraycopy(ansi, 0, DEFAULT_COLORSCHEME, 0, 16);
        // 6x6x6 colour cube, then 24 greys.
        int[] steps = {0, 95, 135, 175, 215, 255};
        for (int i = 0; i < 216; i++) {
            DEFAULT_COLORSCHEME[16 + i] = 0xff000000 | steps[i / 36] << 16 | steps[i / 6 % 6] << 8 | steps[i % 6];
        }
        for (int i = 0; i < 24; i++) {
            int grey = 8 + i * 10;
            DEFAULT_COLORSCHEME[232 + i] = 0xff000000 | grey << 16 | grey << 8 | grey;
        }
        DEFAULT_COLORSCHEME[256] = 0xffffffff;
        DEFAULT_COLORSCHEME[257] = 0xff000000;
        DEFAULT_COLORSCHEME[258] = 0xffffffff;
    }

    public final int[] mDefaultColors = DEFAULT_COLORSCHEME.clone();
}
