/*
 * Radio button that wraps its context in a Material theme overlay and reads styled attributes for
 * a button tint and a flag to use Material theme colors. It can also build a four-state tint from
 * theme colors. The flag is applied on attach only when no tint is set, and the derived tint list
 * is built once and then cached.
 */
package app.ui3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.prinovik.pycoding.R;

import com.google.android.material.internal.ThemeEnforcement;

import app.textappearance.ResourceHelper;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import observer.AppConfig;

public final class MaterialRadioButton extends AppCompatRadioButton {
	/**
	 * The order matches the colors array: enabled checked, enabled unchecked, disabled checked,
	 * disabled unchecked. A negative attribute means that state must be absent.
	 */
	public static final int[][] STATE_LIST = {
		{ android.R.attr.state_enabled, android.R.attr.state_checked },
		{ android.R.attr.state_enabled, -android.R.attr.state_checked },
		{ -android.R.attr.state_enabled, android.R.attr.state_checked },
		{ -android.R.attr.state_enabled, -android.R.attr.state_checked }
	};

	public boolean useMaterialThemeColors;
	/**
	 * Built on first use and reused by later calls.
	 */
	public ColorStateList materialTintList;

	public MaterialRadioButton(Context context, AttributeSet attrs) {
		// The overlay wrap happens in the super call, so the superclass and getContext both see
		// the themed context.
		super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, 0);

		Context themedContext = this.getContext();
		TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, AppConfig.RADIO_BUTTON_STYLEABLE, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

		// Index 0 holds the button tint, index 1 the "use material theme colors" flag
		if (attributes.hasValue(0)) {
			ColorStateList tintList = ResourceHelper.resolveColorStateList(themedContext, attributes, 0);
			this.setButtonTintList(tintList);
		}

		this.useMaterialThemeColors = attributes.getBoolean(1, false);
		// Recycling returns the array for reuse, so it must not be read after this.
		attributes.recycle();
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		if (this.materialTintList == null) {
			// Each theme color is resolved against this view's context.
			int activatedColor = AppConfig.resolveThemeColor(this, R.attr.colorControlActivated);
			int onSurfaceColor = AppConfig.resolveThemeColor(this, R.attr.colorOnSurface);
			int surfaceColor = AppConfig.resolveThemeColor(this, R.attr.colorSurface);
			final int[][] STATE_LIST = MaterialRadioButton.STATE_LIST;
			// One blended color per entry of STATE_LIST
			int[] colors = new int[] {
				AppConfig.blendColor(surfaceColor, activatedColor, 1.0F),
				AppConfig.blendColor(surfaceColor, onSurfaceColor, 0.54F),
				AppConfig.blendColor(surfaceColor, onSurfaceColor, 0.38F),
				AppConfig.blendColor(surfaceColor, onSurfaceColor, 0.38F)
			};
			// Enabled checked uses the activated color at 1.0, enabled unchecked uses on-surface
			// at 0.54, and both disabled states use on-surface at 0.38, each over the surface
			// color.
			this.materialTintList = new ColorStateList(STATE_LIST, colors);
		}

		return this.materialTintList;
	}

	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Applies only when the flag is set and no tint came from the attributes or an earlier
		// setButtonTintList, so an explicit tint wins.
		if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
			this.setUseMaterialThemeColors(true);
		}
	}

	/**
	 * Turning the flag off sets the button tint to null, which also removes any tint set earlier.
	 */
	public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
		this.useMaterialThemeColors = useMaterialThemeColors;
		ColorStateList tintList;
		if (useMaterialThemeColors) {
			tintList = this.getMaterialThemeColorsTintList();
		} else {
			tintList = null;
		}

		this.setButtonTintList(tintList);
	}
}
