/*
 * A line-height span that pins every line it covers to the font metrics captured at construction,
 * copying top, ascent, descent and bottom back into the metrics the layout passes in.
 */
package app.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import kotlin.jvm.internal.Intrinsics;

public class FixedLineHeightSpan implements LineHeightSpan {
    public int top;
    public int descent;
    public int ascent;
    public int bottom;


    public FixedLineHeightSpan(Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.top = fm.top;
        this.descent = fm.descent;
        this.ascent = fm.ascent;
        this.bottom = fm.bottom;
    }

    /**
     * The text, range and line height arguments are ignored, so each covered line gets the same
     * vertical extent, whatever fonts it holds.
     */
    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                                   Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(fm, "fm");
        fm.top = this.top;
        fm.descent = this.descent;
        fm.ascent = this.ascent;
        fm.bottom = this.bottom;
    }
}
