/*
 * Relays animator callbacks to an optional caller listener and, when the expand animation ends,
 * restores the view's width and height from the layout params the wrapper saved at dismissal, then
 * marks it showing and idle.
 */
package com.eldatia.basic.view.animation

import android.animation.Animator
import android.view.View
import android.animation.AnimatorListenerAdapter

class ShowTopBottomListener(private val listener: Animator.AnimatorListener?,
                            private val wrapper: ViewAnimationWrapper,
                            private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) {
        listener?.onAnimationCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        // 布局显示完毕后，将当前View的LayoutParams复原到显示之间的样子。
        if (view.layoutParams != null
                && wrapper.layoutParams != null) {
            // The animation leaves a fixed pixel height; copying the saved values back returns a
            // size such as WRAP_CONTENT to the view.
            view.layoutParams.width = wrapper.layoutParams!!.width
            view.layoutParams.height = wrapper.layoutParams!!.height
            view.requestLayout()
        }
        wrapper.isShowing = true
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
