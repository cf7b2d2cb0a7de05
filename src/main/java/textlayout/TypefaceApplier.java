package textlayout;

import app.textappearance.FontRequestCallback;

/**
 * Hands a font that FontRequestCallback received to its target.
 */
public final class TypefaceApplier implements FontRequestCallback.Host {
    public final TypefaceTarget target;

    public TypefaceApplier(TypefaceTarget target) {
        this.target = target;
    }
}
