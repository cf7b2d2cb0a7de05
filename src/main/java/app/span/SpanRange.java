/*
 * Holds a character style together with the range and flags it will be set with. Flags default to
 * 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package app.span;

import android.text.style.CharacterStyle;

public final class SpanRange {
    public int start, end, flags;
    public Object spanObj;

    public SpanRange(CharacterStyle spanObj, int start, int end) {
        this.spanObj = spanObj;
        this.start = start;
        this.end = end;
        this.flags = 33;
    }

    @Override
    public final String toString() {
        // Flags are left out of the text form.
        return "{start: " + this.start + ", end: " + this.end + ", spanObj: " + this.spanObj + '}';
    }
}
