/*
 * Wraps a caller's font callback so that a loaded font is first applied to a given TextPaint
 * through the owning text appearance and then forwarded; failures are forwarded unchanged.
 */
package app.textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextPaintFontCallback extends TextAppearanceFontCallback {

    // Owner reference
    public final TextAppearance owner;

    // Fields
    public final TextAppearanceFontCallback callback;
    public final TextPaint paint;

    public TextPaintFontCallback(TextAppearance owner, TextPaint paint, TextAppearanceFontCallback callback) {
        super();
        this.owner = owner;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface font, boolean isCached) {
        // Applied before forwarding, so the caller sees the paint already updated.
        owner.applyFontToPaint(paint, font);
        callback.onFontRetrieved(font, isCached);
    }
}
