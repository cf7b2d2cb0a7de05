/*
 * Builds one tab of the bottom bar: an inflated layout with an icon and a label, with the
 * icon-label wrapper centered in the tab. Selecting or deselecting the tab tints both the icon and
 * the label with the matching color. When animationDuration is positive, selecting also plays a
 * short shrink-and-return pulse on the icon. setSelected does nothing when the state is unchanged,
 * so repeated calls neither re-tint nor re-animate.
 */
package app.codeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.home.MainActivity;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;

import java.util.Arrays;

public final class BottomTabView extends FrameLayout {

    public final BasicImageView iconView;
    public final BasicTextView labelView;

    /**
     * Both colors are read once per instance by the field initializers, and setSelected reuses
     * them on every change.
     */
    public final int unselectedColor = m_2.getColor(R.color.tab_init_fill_color);
    public final int selectedColor = m_2.getColor(R.color.tab_selected_fill_color);

    /**
     * The value is in milliseconds. Zero or a negative value turns the pulse off, but the colors
     * still change.
     */
    public long animationDuration = 400;

    public BottomTabView(MainActivity view) {
        super(view);
        View.inflate(getContext(), R.layout.bottom_tab_main_activity, this);
        View iconChild = this.findViewById(R.id.iv_tab_icon);
        this.iconView = (BasicImageView) iconChild;
        View labelChild = this.findViewById(R.id.tv_tab_name);
        this.labelView = (BasicTextView) labelChild;
        int topMargin = m_2.getDimensionPixelSize(R.dimen.dp4);
        // This only takes effect if the inflated label's layout params are MarginLayoutParams;
        // otherwise it silently does nothing.
        this.setIconAndTextInterval(topMargin);
        this.labelView.setPadding(0, 0, 0, 0);
        this.labelView.setIncludeFontPadding(false);
        LinearLayout wrapper =
                (LinearLayout) this.findViewById(R.id.tab_view_wrapper);
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER, so the wrapper is centered on both axes; -1 is MATCH_PARENT.
        wrapperParams.gravity = 17;
        wrapper.setLayoutParams(wrapperParams);
        this.setLayoutParams(new MarginLayoutParams(-1, -1));
    }

    /**
     * Edits the existing params object in place and does not request a layout, so a call after
     * layout may not show until the next layout pass.
     */
    public final void setIconAndTextInterval(int topMargin) {
        ViewGroup.LayoutParams tempParams = this.labelView.getLayoutParams();
        if (tempParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) tempParams).topMargin = topMargin;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // A new View starts unselected, so a first setSelected(false) returns here and applies no
        // unselected tint.
        boolean wasSelected = this.isSelected();
        if (wasSelected == selected) {
            return;
        }
        super.setSelected(selected);
        if (selected) {
            this.iconView.getDrawable().setTint(this.selectedColor);
            this.labelView.setTextColor(this.selectedColor);
            if (this.animationDuration > 0) {
                // These are keyframes: over 400 ms by default the icon shrinks to 80% and grows
                // back to full size.
                float[] floatValues = new float[]{1.0f, 0.8f, 1.0f};

                ObjectAnimator scaleXAnimation = new ObjectAnimator();
                scaleXAnimation.setPropertyName("scaleX");
                // Arrays.copyOf gives each animator its own array of the three keyframes.
                scaleXAnimation.setFloatValues(Arrays.copyOf(floatValues, 3));
                scaleXAnimation.setTarget(this.iconView);
                scaleXAnimation.setDuration(this.animationDuration);

                ObjectAnimator scaleYAnimation = new ObjectAnimator();
                scaleYAnimation.setPropertyName("scaleY");
                scaleYAnimation.setFloatValues(Arrays.copyOf(floatValues, 3));
                scaleYAnimation.setTarget(this.iconView);
                scaleYAnimation.setDuration(this.animationDuration);

                AnimatorSet animatorSet = new AnimatorSet();
                // Both axes run together so the icon scales uniformly.
                animatorSet.playTogether(scaleXAnimation, scaleYAnimation);
                animatorSet.start();
            }
        } else {
            this.iconView.getDrawable().setTint(this.unselectedColor);
            this.labelView.setTextColor(this.unselectedColor);
        }
    }

    @Override
    public boolean performClick() {
        // The base call runs any click listener, but this method always reports false to its
        // caller.
        super.performClick();
        return false;
    }
}
