package app.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.prinovik.pycoding.R;

import b0.a_2;

import observer.AppConfig;

import app.textappearance.b_2;

public final class ElevationOverlayProvider {
    public final float displayDensity;
    public final int themeElevationOverlayColor;
    public final boolean themeElevationOverlayEnabled;
    public final int themeSurfaceColor;

    public ElevationOverlayProvider(Context context) {
        boolean overlayEnabled;
        TypedValue enabledValue = b_2.a(context, R.attr.elevationOverlayEnabled);
        // 18 is TypedValue.TYPE_INT_BOOLEAN; a missing attribute or any other type leaves the
        // overlay disabled.
        if (enabledValue != null && enabledValue.type == 18 && enabledValue.data != 0) {
            overlayEnabled = true;
        } else {
            overlayEnabled = false;
        }
        this.themeElevationOverlayEnabled = overlayEnabled;
        TypedValue overlayColorValue = b_2.a(context, R.attr.elevationOverlayColor);
        // A missing overlay color attribute leaves 0.
        int overlayColor = 0;
        if (overlayColorValue != null) {
            overlayColor = overlayColorValue.data;
        }
        this.themeElevationOverlayColor = overlayColor;
        TypedValue surfaceColorValue = b_2.a(context, R.attr.colorSurface);
        this.themeSurfaceColor = surfaceColorValue != null ? surfaceColorValue.data : 0;
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only a color equal to the theme surface color gets the overlay; other colors pass through.
     */
    public final int compositeOverlay(int componentColor, float elevation) {
        float elevationOverlayAlphaForSurface;
        // Kept so the input's alpha can be passed back on return.
        int alpha = Color.alpha(componentColor);
        int alphaComponent = a_2.b(componentColor, 255);
        if (this.themeElevationOverlayEnabled && a_2.b(componentColor, 255) == this.themeSurfaceColor) {
            float density = this.displayDensity;
            // A zero or negative density or elevation means no overlay, which also avoids dividing
            // by zero.
            if (density <= 0.0f || elevation <= 0.0f) {
                elevationOverlayAlphaForSurface = 0.0f;
            } else {
                // Example: elevation 8 at density 2 gives ratio 4; log1p(4) is about 1.609; times
                // 4.5 plus 2 is about 9.24; divided by 100 gives alpha about 0.092.
                float elevationRatio = elevation / density;
                elevationOverlayAlphaForSurface = Math.min(((((float) Math.log1p(elevationRatio)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
            }
            alphaComponent = AppConfig.compositeColors(alphaComponent, this.themeElevationOverlayColor, elevationOverlayAlphaForSurface);
        }
        return a_2.b(alphaComponent, alpha);
    }
}
