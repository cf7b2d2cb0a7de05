/*
 * Reads text styling attributes from a style resource once, at construction, then resolves a
 * typeface and applies size, color, shadow, style and letter spacing to a TextPaint. A typeface
 * comes by one of three routes: a font already in the ResourcesCompat cache is used at once,
 * getFont loads synchronously, or loadFontAsync reports through a TextAppearanceFontCallback.
 * resolvedTypeface and fontLoaded are shared by these routes; once fontLoaded is true, later calls
 * reuse resolvedTypeface without loading again.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import observer.AppConfig;

import com.google.android.material.resources.TextAppearanceFontCallback;

import androidx.core.content.res.ResourcesCompat;

/**
 * TextAppearance extracts all the text styling properties from a TextAppearance style resource.
 */
public final class TextAppearance {
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public final float letterSpacing;
    public final boolean hasLetterSpacing;

    public final String familyName;
    public final int typefaceIndex;

    public final int textStyle;
    public final int fontResId;

    public Typeface resolvedTypeface;
    public boolean fontLoaded = false;

    /**
     * Load text appearance values from the provided resource.
     */
    public TextAppearance(Context context, int resId) {
        // The indices below are positions in AppConfig.TEXT_APPEARANCE_ATTRS, not attribute ids.
        TypedArray a = context.obtainStyledAttributes(resId, AppConfig.TEXT_APPEARANCE_ATTRS);
        textSize = a.getDimension(0, 0.0f);
        textColor = ResourceHelper.resolveColorStateList(context, a, 3);
        ResourceHelper.resolveColorStateList(context, a, 4);
        ResourceHelper.resolveColorStateList(context, a, 5);
        textStyle = a.getInt(2, 0);
        typefaceIndex = a.getInt(1, 1);

        // Index 12 is preferred, and 10 is used only when 12 has no value; the chosen index
        // supplies both the font resource id and the family name.
        int fontFamilyId = 12;
        if (!a.hasValue(fontFamilyId)) {
            fontFamilyId = 10;
        }
        fontResId = a.getResourceId(fontFamilyId, 0);
        familyName = a.getString(fontFamilyId);
        a.getBoolean(14, false);
        shadowColor = ResourceHelper.resolveColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0.0f);
        shadowDy = a.getFloat(8, 0.0f);
        shadowRadius = a.getFloat(9, 0.0f);
        // Recycled before the second array is obtained.
        a.recycle();

        a = context.obtainStyledAttributes(resId, AppConfig.LETTER_SPACING_ATTRS);
        // Tracked separately, so an unset spacing leaves the paint's value alone instead of
        // writing 0.
        hasLetterSpacing = a.hasValue(0);
        letterSpacing = a.getFloat(0, 0.0f);
        a.recycle();
    }

    /**
     * Loads the font synchronously at most once. A failed or skipped load, including one in a
     * restricted context, ends with the fallback from createFallbackTypeface; a loaded font is
     * re-created with textStyle.
     */
    public final Typeface getFont(Context context) {
        if (fontLoaded) {
            return resolvedTypeface;
        }
        if (!context.isRestricted()) {
            try {
                resolvedTypeface = ResourcesCompat.getFont(context, fontResId);
                if (resolvedTypeface != null) {
                    resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Do nothing
            } catch (Exception e) {
                Log.d("TextAppearance", new StringBuilder("Error loading font ").append(familyName).toString(), e);
            }
        }
        createFallbackTypeface();
        fontLoaded = true;
        return resolvedTypeface;
    }

    public final void loadFontAsync(Context context, TextAppearanceFontCallback callback) {
        // A cached font resolves at once; otherwise resolvedTypeface holds the fallback while the
        // real font loads, so callers can draw with it in the meantime.
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            createFallbackTypeface();
        }
        // With no font resource there is nothing to load, so the fallback is reported as retrieved
        // from memory.
        if (fontResId == 0) {
            fontLoaded = true;
        }
        if (fontLoaded) {
            callback.onFontRetrieved(resolvedTypeface, true);
            return;
        }
        try {
            final ResourcesCompat.FontCallback loadCallback = new ResourcesCompat.FontCallback() {
                @Override
                public final void onFontRetrievalFailed(int i) {
                    // Marking the load as finished makes later getFont calls return the fallback
                    // without retrying.
                    TextAppearance.this.fontLoaded = true;
                    callback.onFontRetrievalFailed(i);
                }

                @Override
                public final void onFontRetrieved(Typeface typeface) {
                    TextAppearance.this.resolvedTypeface = Typeface.create(typeface, TextAppearance.this.textStyle);
                    TextAppearance.this.fontLoaded = true;
                    callback.onFontRetrieved(TextAppearance.this.resolvedTypeface, false);
                }
            };
            if (context.isRestricted()) {
                // A restricted context is reported through the callback's own failure path instead
                // of loading.
                loadCallback.callbackFailAsync(-4, null);
                return;
            } else {
                ResourcesCompat.getFont(context, fontResId, loadCallback, null);
                return;
            }
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            callback.onFontRetrievalFailed(1);
            return;
        } catch (Exception e) {
            Log.d("TextAppearance", new StringBuilder("Error loading font ").append(familyName).toString(), e);
            fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
            return;
        }
    }

    /**
     * Applies whatever font is available now. When nothing is cached, it also starts loadFontAsync
     * with a TextPaintFontCallback that reapplies the loaded font to the same paint and then
     * notifies the caller. In the cached case, the caller's callback is not called.
     */
    public final void applyFontAsync(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            applyFontToPaint(paint, getFont(context));
        } else {
            createFallbackTypeface();
            applyFontToPaint(paint, resolvedTypeface);
            loadFontAsync(context, new TextPaintFontCallback(this, paint, callback));
        }
    }

    public final void createFallbackTypeface() {
        // The family name is tried first. The typeface index is used only when that yields
        // nothing: 1 gives sans serif, 2 serif, 3 monospace, and anything else the default face,
        // with textStyle applied.
        if (resolvedTypeface == null) {
            String str = familyName;
            if (str != null) {
                resolvedTypeface = Typeface.create(str, textStyle);
            }
        }
        if (resolvedTypeface == null) {
            int i = typefaceIndex;
            if (i == 1) {
                resolvedTypeface = Typeface.SANS_SERIF;
            } else if (i == 2) {
                resolvedTypeface = Typeface.SERIF;
            } else if (i == 3) {
                resolvedTypeface = Typeface.MONOSPACE;
            } else {
                resolvedTypeface = Typeface.DEFAULT;
            }
            resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
        }
    }

    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        // True only for a non-zero resource in an unrestricted context whose font is already
        // cached; nothing is loaded here.
        if (fontResId != 0) {
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getCachedFont(context, fontResId);
            }
        }
        return typeface != null;
    }

    public final void applyToPaint(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        applyFontAsync(context, paint, callback);
        ColorStateList colorStateList = textColor;
        // Colors are chosen for the paint's drawableState; without a color list, a fixed fallback
        // color is used for the text and 0 for the shadow.
        paint.setColor(colorStateList != null ? colorStateList.getColorForState(paint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float radius = shadowRadius;
        float dx = shadowDx;
        float dy = shadowDy;
        ColorStateList colorStateList2 = shadowColor;
        paint.setShadowLayer(radius, dx, dy, colorStateList2 != null ? colorStateList2.getColorForState(paint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    public final void applyFontToPaint(TextPaint paint, Typeface font) {
        paint.setTypeface(font);
        // Style bits that textStyle asks for but the typeface lacks are simulated. Example:
        // textStyle 3 (bold and italic) on a bold typeface gives (~1) & 3 = 2, so there is no fake
        // bold but a skew of -0.25.
        int style = (~font.getStyle()) & textStyle;
        paint.setFakeBoldText((style & 1) != 0);
        paint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(textSize);
        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }
}
