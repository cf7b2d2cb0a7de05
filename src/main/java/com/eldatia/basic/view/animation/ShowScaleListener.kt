/*
 * Relays each animator callback to an optional caller listener and, once the grow animation
 * finishes, marks the wrapper as showing and idle.
 */
package com.eldatia.basic.view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ShowScaleListener(private val listener: Animator.AnimatorListener?,
                        private val wrapper: ViewAnimationWrapper) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) {
        listener?.onAnimationCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        wrapper.isShowing = true
        // Clearing inAnimation is what lets the wrapper start its next show or dismiss call.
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
