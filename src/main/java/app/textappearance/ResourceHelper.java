package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Helper class to resolve resource references from TypedArray
 */
public final class ResourceHelper {

    /**
     * Resolves a resource ColorStateList from a TypedArray
     * Loads the referenced resource through the context, then falls back to the array's own value
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray a, int resId) {
        // A resource reference is loaded through the context first. When the attribute is absent,
        // is not a reference, or loads null, the array's own value is returned.
        if (a.hasValue(resId)) {
            int id = a.getResourceId(resId, 0);
            if (id != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, id);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return a.getColorStateList(resId);
    }

    /**
     * Resolves a resource ColorStateList from an app-compat TypedArray
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray a, int resId) {
        // Same lookup order as resolveColorStateList, for the app-compat array.
        if (a.hasValue(resId)) {
            int id = a.getResourceId(resId, 0);
            if (id != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, id);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return a.getColorStateList(resId);
    }

    /**
     * Resolves a resource Drawable from a TypedArray
     * Loads the referenced resource first, then falls back to the array's own value
     */
    public static Drawable resolveDrawable(Context context, TypedArray a, int resId) {
        // Same order for drawables: the referenced resource first, then the array's own value.
        if (a.hasValue(resId)) {
            int id = a.getResourceId(resId, 0);
            if (id != 0) {
                Drawable d = AppCompatResources.getDrawable(context, id);
                if (d != null) {
                    return d;
                }
            }
        }
        return a.getDrawable(resId);
    }

    /**
     * Checks whether the system font scale is at least 1.3
     */
    public static boolean isLargeFontScale(Context context) {
        Configuration c = context.getResources().getConfiguration();
        // Inclusive threshold, so a scale of exactly 1.3 counts as large.
        return c.fontScale >= 1.3f;
    }
}
