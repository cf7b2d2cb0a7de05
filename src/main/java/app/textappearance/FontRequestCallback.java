/*
 * Delivers a font lookup result to the owner's text target; when retrieval fails, it applies the
 * typeface given at construction instead.
 */
package app.textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import textlayout.TypefaceApplier;
import textlayout.TypefaceTarget;

public final class FontRequestCallback extends TextAppearanceFontCallback {

    // Owner reference
    public final Host owner;

    // Fields
    public final Typeface typeface;
    /**
     * Once set, both callbacks return without touching the target.
     */
    public boolean stale;

    /**
     * Interface to the owning component.
     */
    public interface Host {

    }

    public FontRequestCallback(TypefaceApplier owner, Typeface typeface) {
        this.owner = owner;
        this.typeface = typeface;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // Falls back to the typeface given at construction
        Typeface typeface = this.typeface;
        Host host = owner;
        if (stale) {
            return;
        }

        // Marks the target's current callback stale, which may be this one, so only the first
        // result that reaches a current callback is applied; the target is refreshed only when the
        // typeface reference actually changes.
        TypefaceTarget mManager = ((TypefaceApplier) host).target;
        FontRequestCallback orig = mManager.fontCallback;
        if (orig != null) {
            orig.stale = true;
        }
        boolean changed = false;
        if (mManager.typeface != typeface) {
            changed = true;
            mManager.typeface = typeface;
        }
        if (changed) {
            mManager.refresh();
        }
    }

    @Override
    public final void onFontRetrieved(Typeface font, boolean fromMemoryCache) {
        Host host = owner;
        if (stale) {
            return;
        }

        TypefaceTarget mManager = ((TypefaceApplier) host).target;
        FontRequestCallback orig = mManager.fontCallback;
        if (orig != null) {
            orig.stale = true;
        }
        boolean changed = false;
        if (mManager.typeface != font) {
            changed = true;
            mManager.typeface = font;
        }
        if (changed) {
            mManager.refresh();
        }
    }
}
