/*
 * Relays each animator callback to an optional caller listener; when the shrink animation ends it
 * records the wrapper as hidden and no longer animating.
 */
package com.eldatia.basic.view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissScaleListener(
        private val listener: Animator.AnimatorListener?,
        private val wrapper: ViewAnimationWrapper) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) {
        listener?.onAnimationCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        // Cancel leaves the flags alone; Android still calls onAnimationEnd after a cancel, which
        // resets them here.
        wrapper.isShowing = false
        wrapper.inAnimation = false
        listener?.onAnimationEnd(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {
        listener?.onAnimationRepeat(animator)
    }

    override fun onAnimationStart(animator: Animator) {
        listener?.onAnimationStart(animator)
    }

}
