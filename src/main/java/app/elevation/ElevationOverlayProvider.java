/*
 * Computes the colour a themed surface should show at a given elevation. The constructor reads the
 * theme's overlay switch, overlay colour and surface colour once, together with the display
 * density. compositeOverlay then tints only colours whose opaque form equals the surface colour,
 * and it always keeps the caller's alpha.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.prinovik.pycoding.R;

import androidx.core.graphics.ColorUtils;

import observer.AppConfig;

import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayProvider {
    public final float displayDensity;
    public final int themeElevationOverlayColor;
    public final boolean themeElevationOverlayEnabled;
    public final int themeSurfaceColor;

    public ElevationOverlayProvider(Context context) {
        boolean overlayEnabled;
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // Enabled only when the attribute resolves to a boolean (type 18 is
        // TypedValue.TYPE_INT_BOOLEAN) with non-zero data; a missing attribute leaves the overlay
        // off.
        if (enabledValue != null && enabledValue.type == 18 && enabledValue.data != 0) {
            overlayEnabled = true;
        } else {
            overlayEnabled = false;
        }
        this.themeElevationOverlayEnabled = overlayEnabled;
        TypedValue overlayColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        // An unresolved colour attribute falls back to 0.
        int overlayColor = 0;
        if (overlayColorValue != null) {
            overlayColor = overlayColorValue.data;
        }
        this.themeElevationOverlayColor = overlayColor;
        TypedValue surfaceColorValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.themeSurfaceColor = surfaceColorValue != null ? surfaceColorValue.data : 0;
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(int componentColor, float elevation) {
        float elevationOverlayAlphaForSurface;
        int alpha = Color.alpha(componentColor);
        int alphaComponent = ColorUtils.setAlphaComponent(componentColor, 255);
        // Alpha is forced to 255 before the comparison, so a translucent copy of the surface
        // colour still gets the overlay.
        if (this.themeElevationOverlayEnabled && ColorUtils.setAlphaComponent(componentColor, 255) == this.themeSurfaceColor) {
            float density = this.displayDensity;
            // A non-positive density or elevation means no overlay.
            if (density <= 0.0f || elevation <= 0.0f) {
                elevationOverlayAlphaForSurface = 0.0f;
            } else {
                float elevationRatio = elevation / density;
                // The fraction grows logarithmically with elevation in density-independent units
                // and is capped at 1; for example, elevation 8 at density 2 gives a ratio of 4,
                // log1p(4) is about 1.609, times 4.5 plus 2 is about 9.24, so the fraction is
                // 0.0924.
                elevationOverlayAlphaForSurface = Math.min(((((float) Math.log1p(elevationRatio)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
            }
            alphaComponent = AppConfig.blendColor(alphaComponent, this.themeElevationOverlayColor, elevationOverlayAlphaForSurface);
        }
        // Restores the alpha that was read before the opaque copy was made.
        return ColorUtils.setAlphaComponent(alphaComponent, alpha);
    }
}
