package textlayout;

import android.graphics.Typeface;

import app.textappearance.FontRequestCallback;

/**
 * Text drawn in a typeface that is loaded on request: the callback of the request in flight, the
 * typeface in use, and refresh() to lay the text out again after the typeface changed.
 */
public abstract class TypefaceTarget {
    public FontRequestCallback fontCallback;
    public Typeface typeface;

    public abstract void refresh();
}
