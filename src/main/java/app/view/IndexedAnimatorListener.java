/*
 * Copies each animation frame's value into slot index of the owner's values array and redraws the
 * owner.
 */
package app.view;

import android.animation.ValueAnimator;

public final class IndexedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BallLoadingView owner;

    public final int index;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object v = animator.getAnimatedValue();
        // The animator must produce Float values, otherwise this cast throws ClassCastException.
        owner.values[index] = (Float) v;
        owner.invalidate();
    }

    public IndexedAnimatorListener(BallLoadingView owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
