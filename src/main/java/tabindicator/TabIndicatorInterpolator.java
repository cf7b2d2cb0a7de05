package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves the left and right edges of the tab indicator independently, one along
 * a sine curve and the other along a cosine curve, so that the indicator
 * stretches and shrinks while it travels between two tabs.
 */
public final class TabIndicatorInterpolator {
    /**
     * At t = 0 the bounds equal the start tab's and at t = 1 the end tab's. Top and bottom stay as
     * they are.
     */
    public final void b(
            TabLayout tabLayout,
            View startTitle,
            View endTitle,
            float t,
            Drawable indicator) {
        RectF startBounds = new RectF(startTitle.getLeft(), startTitle.getTop(), startTitle.getRight(), startTitle.getBottom());
        RectF endBounds = new RectF(endTitle.getLeft(), endTitle.getTop(), endTitle.getRight(), endTitle.getBottom());
        float leftFraction;
        float rightFraction;
        // The leading edge follows sine and the trailing edge 1 − cos, so the indicator stretches
        // and then shrinks. At t = 0.5 the leading edge has covered 0.707 of its distance and the
        // trailing edge 0.293.
        if (startBounds.left < endBounds.left) {
            // We're going end
            leftFraction = (float) (1 - Math.cos(t * Math.PI / 2));
            rightFraction = (float) Math.sin(t * Math.PI / 2);
        } else {
            // We're going start
            leftFraction = (float) Math.sin(t * Math.PI / 2);
            rightFraction = (float) (1 - Math.cos(t * Math.PI / 2));
        }
        int startLeft = (int) startBounds.left;
        int startRight = (int) startBounds.right;
        indicator.setBounds(
                Math.round(leftFraction * ((int) endBounds.left - startLeft)) + startLeft,
                indicator.getBounds().top,
                Math.round(rightFraction * ((int) endBounds.right - startRight)) + startRight,
                indicator.getBounds().bottom);
    }
}
