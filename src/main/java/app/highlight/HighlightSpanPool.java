/*
 * Hands out span wrappers for highlighting and keeps one free list per span type in a map keyed by
 * type code. obtain first takes a wrapper from the list for the requested type and only resets its
 * range. Otherwise it builds a new theme-coloured span and wraps it in a PooledSpan, which works
 * out the type code again from the span's class and chooses the span flags. The span classes are
 * inner classes, so each one reads its colour from the owning pool's theme once, when it is
 * constructed. Wrapper equality uses the span class, the range start and the flags, and never the
 * range end.
 */
package app.highlight;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;


public final class HighlightSpanPool {

    /**
     * The constructor creates a list for each code in the spanTypes table; for a code with no
     * list, obtain gets null here and builds a new span.
     */
    public final HashMap<Integer, LinkedList<PooledSpan>> pools;
    public final HighlightStyle theme;

    public HighlightSpanPool(HighlightStyle themeSpec) {
        Intrinsics.checkNotNullParameter(themeSpec, "highlighterTheme");
        theme = themeSpec;
        pools = new HashMap();
        // One pool per span type.
        int[] types = m_2.spanTypes;
        // Reads exactly ten entries, so the table must hold at least ten codes or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            pools.put(types[i], new LinkedList<PooledSpan>());
        }
    }

    public PooledSpan obtain(int type, int start, int end) {
        PooledSpan span = null;
        LinkedList<PooledSpan> pool = pools.get(type);

        if (pool != null) {
            // pollFirst returns null on an empty list, which falls through to allocating a new
            // span.
            span = pool.pollFirst();
        }

        // A reused wrapper keeps its span object, type and flags; only start and end change, and
        // inUse is left as it was.
        if (span != null) {
            span.range.start = start;
            span.range.end = end;
            return span;
        }

        Object spanObj;

        // Codes 1 to 7 map to the theme span classes, and any other code gets a bare Object, which
        // PooledSpan records as type 0. For example, obtain(4, 10, 20) with no free wrapper yields
        // a HighlightBackgroundSpan covering 10 to 20.
        switch (type) {
            case 1:
                spanObj = new PrimaryForegroundSpan();
                break;
            case 2:
                spanObj = new SecondaryForegroundSpan();
                break;
            case 3:
                spanObj = new TertiaryForegroundSpan();
                break;
            case 4:
                spanObj = new HighlightBackgroundSpan();
                break;
            case 5:
                spanObj = new AccentForegroundSpan();
                break;
            case 6:
                spanObj = new MutedForegroundSpan();
                break;
            case 7:
                spanObj = new ErrorForegroundSpan();
                break;
            default:
                spanObj = new Object();
        }

        return new PooledSpan(spanObj, start, end);
    }

    public static final class SpanRange implements Comparable<SpanRange> {

        public int start;
        public int end;

        @Override
        public int compareTo(SpanRange other) {
            // Orders by start only; a null argument sorts before this range.
            return other == null ? 1 : start - other.start;
        }

        @Override
        public boolean equals(Object obj) {
            // equals and hashCode also look only at start, so two ranges with the same start and
            // different ends are equal, and a hash-based set keeps just one of them.
            return obj instanceof SpanRange && ((SpanRange) obj).start == this.start;
        }

        @Override
        public int hashCode() {
            return Objects.hash(start);
        }
    }

    public final class PrimaryForegroundSpan extends ForegroundColorSpan {

        public PrimaryForegroundSpan() {
            super(theme.getPrimaryForeground());
        }
    }

    public final class SecondaryForegroundSpan extends ForegroundColorSpan {

        public SecondaryForegroundSpan() {
            super(theme.getSecondaryForeground());
        }
    }

    public final class TertiaryForegroundSpan extends ForegroundColorSpan {

        public TertiaryForegroundSpan() {
            super(theme.getTertiaryForeground());
        }
    }

    public final class HighlightBackgroundSpan extends BackgroundColorSpan {

        public HighlightBackgroundSpan() {
            super(theme.getHighlightBackground());
        }
    }

    public final class AccentForegroundSpan extends ForegroundColorSpan {

        public AccentForegroundSpan() {
            super(theme.getAccentForeground());
        }
    }

    public final class MutedForegroundSpan extends ForegroundColorSpan {

        public MutedForegroundSpan() {
            super(theme.getAccentForeground());
        }
    }

    public final class ErrorForegroundSpan extends ForegroundColorSpan {

        public ErrorForegroundSpan() {
            super(theme.getErrorForeground());
        }
    }

    public final class PooledSpan {
        /**
         * References the pool that created this wrapper.
         */
        public final HighlightSpanPool owner = HighlightSpanPool.this;
        public boolean inUse;

        public final SpanRange range = new SpanRange();
        public Object span;
        /**
         * Span flags for the text; they default to exclusive at both ends and are widened in the
         * constructor for types 1 and 2.
         */
        public int priority = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        public final int type;

        public PooledSpan(Object span, int start, int end) {
            this.span = span;
            range.start = start;
            range.end = end;
            boolean isBoldSpan = false;

            // The type code comes from the span's class and mirrors the switch in obtain; any
            // other class becomes 0.
            if (span instanceof PrimaryForegroundSpan) {
                type = 1;
            } else if (span instanceof SecondaryForegroundSpan) {
                type = 2;
            } else if (span instanceof TertiaryForegroundSpan) {
                type = 3;
            } else if (span instanceof HighlightBackgroundSpan) {
                type = 4;
            } else if (span instanceof AccentForegroundSpan) {
                type = 5;
            } else if (span instanceof MutedForegroundSpan) {
                type = 6;
            } else if (span instanceof ErrorForegroundSpan) {
                type = 7;
            } else {
                type = 0;
            }

            // Types 1 and 2 get SPAN_INCLUSIVE_INCLUSIVE, so their spans grow when text is typed
            // at either edge; every other reachable type stays exclusive.
            switch (type) {
                case 1:
                case 2:
                case 9:
                    isBoldSpan = true;
                    break;
            }

            if (isBoldSpan) {
                priority = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
            }
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj
                    || (obj instanceof PooledSpan
                    && Intrinsics.areEqual(((PooledSpan) obj).span.getClass(), span.getClass())
                    && Intrinsics.areEqual(((PooledSpan) obj).range, range)
                    && ((PooledSpan) obj).priority == priority);
        }

        @Override
        public int hashCode() {
            // Hashes the same three values that equals compares, so equal wrappers hash alike.
            return Objects.hash(span.getClass(), range, priority);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
