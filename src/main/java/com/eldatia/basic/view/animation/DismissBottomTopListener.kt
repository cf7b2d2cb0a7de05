/*
 * Relays each animator callback to an optional caller listener, and on end records the collapse's
 * outcome on the wrapper.
 */
package com.eldatia.basic.view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissBottomTopListener(
        private val listener: Animator.AnimatorListener?,
        private val wrapper: ViewAnimationWrapper) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) {
        listener?.onAnimationCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        // State is set before forwarding, so the caller's onAnimationEnd already sees the view as
        // hidden and idle.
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
