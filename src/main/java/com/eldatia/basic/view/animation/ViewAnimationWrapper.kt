/*
 * Animates a View's size between its full dimensions and zero through ObjectAnimator, which calls
 * setHeight and setWidth on this object by reflection, using the names from heightPropertyName and
 * widthPropertyName. A dismiss call saves the view's current size and a copy of its layout params,
 * and the matching show call animates back to those saved numbers. isShowing and inAnimation gate
 * each call: show runs only while hidden, dismiss only while showing, and neither starts while an
 * animation runs. The listener classes clear inAnimation and set isShowing when an animation ends.
 */
package com.eldatia.basic.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.config.Logger
import java.lang.ref.WeakReference
import kotlin.jvm.Volatile

/**
 * Kept because ObjectAnimator finds setHeight and setWidth by name at runtime; isShowing defaults
 * to true, so a first toggle dismisses.
 */
@Keep
class ViewAnimationWrapper(view: View,
                           @Volatile var isShowing:Boolean = true) {

    /**
     * Held weakly so a wrapper kept by an animation does not keep the view alive; every method
     * does nothing once it is cleared.
     */
    private val viewReference:WeakReference<View> = WeakReference(view)

    /**
     * Set when an animation starts and cleared only by the end listeners; while true, show and
     * dismiss calls return at once.
     */
    @Volatile
    var inAnimation: Boolean = false

    /**
     * Size captured at dismissal and used as the target of the next show; zero until a dismiss has
     * run, so a show before any dismiss animates toward 0.
     */
    private var height: Int = 0
    private var width: Int = 0
    /**
     * Copy of the view's layout params taken at dismissal, read by ShowTopBottomListener to
     * restore the original width and height.
     */
    internal var layoutParams: ViewGroup.LayoutParams? = null

    private fun getView(): View? = viewReference.get()

    @Keep
    fun setHeight(height: Int) {
        // Called on each animation frame with the interpolated value; it writes into the view's
        // live layout params and requests a layout pass.
        val view = getView()
        if (view != null) {
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.requestLayout()
        }
    }

    @Keep
    fun setWidth(w: Int) {
        val view = getView()
        if (view != null) {
            val layoutParams = view.layoutParams
            layoutParams.width = w
            view.requestLayout()
        }
    }

    /**
     * 获取高度属性的名称
     */
    fun heightPropertyName() = "height"
    fun widthPropertyName() = "width"

    /**
     * Grows height and width together from the current size to the size saved at dismissal, e.g.
     * from 0x0 back to a saved 200x400.
     */
    fun showWithEndBottomScaleAnimation(duration: Long,
                           listener: Animator.AnimatorListener? = null) {
        if (isShowing) {
            return
        }
        if (duration < 0) {
            Logger.w("ViewAnimationTools", "showWithEndBottomScaleAnimation() called with: duration = $duration, illegal value!")
            return
        }
        val view = getView()
        if (view == null || view.layoutParams == null) {
            Logger.d("ViewAnimationTools", "showWithEndBottomScaleAnimation() called with: view or layout params is null!")
            return
        }
        if (inAnimation) {
            return
        }
        inAnimation = true
        val animatorSet = AnimatorSet()
        //View从底部位置缩放到正常位置
        animatorSet.playTogether(
                ObjectAnimator.ofInt(this, heightPropertyName(), view.height, height),
                ObjectAnimator.ofInt(this, widthPropertyName(), view.width, width)
        )
        animatorSet.duration = duration
        // ShowScaleListener only sets flags and does not restore layout params, so the view keeps
        // the last pixel size set by the animation.
        animatorSet.addListener(ShowScaleListener(listener, this))
        animatorSet.start()
    }

    /**
     * 展开，从顶部到底部的动画
     */
    fun showWithTopToBottomAnimation(duration: Long,
                                     listener: Animator.AnimatorListener? = null) {
        if (isShowing) {
            return
        }

        if (duration < 0) {
            Log.w("ViewAnimationTools", "showWithTopToBottomAnimation() called with: duration = $duration, illegal value!")
            return
        }

        val view = getView()
        if (view == null || view.layoutParams == null) {
            Log.d("ViewAnimationTools", "showWithTopToBottomAnimation() called with: view or layout params is null!")
            return
        }

        if (inAnimation) {
            return
        }

        inAnimation = true
        // Only height moves, from the current height to the saved one; width stays as the params
        // hold it until the listener restores both.
        val animator = ObjectAnimator.ofInt(this, heightPropertyName(), view.height, height)
        animator.duration = duration
        animator.addListener(ShowTopBottomListener(listener, this, view))
        animator.start()
    }

    fun dismissWithBottomToTopAnimation(duration: Long,
                                        listener: Animator.AnimatorListener? = null) {
        if (!isShowing) {
            return
        }
        if (duration < 0) {
            Log.w("ViewAnimationTools", "dismissWithBottomToTopAnimation() called with: duration = $duration, illegal value!")
            return
        }
        val view = getView()
        if (view == null
                || view.layoutParams == null) {
            Log.d("ViewAnimationTools", "dismissWithBottomToTopAnimation() called with: view or layout params is null!")
            return
        }
        if (inAnimation) {
            return
        }
        inAnimation = true
        // The copy is taken before the animator starts, since setHeight then overwrites the live
        // params; the later show reads the original values from it.
        layoutParams = ViewGroup.LayoutParams(view.layoutParams)
        height = view.height
        width = view.width

        // 从现有高度到0高度
        val animator = ObjectAnimator.ofInt(this, heightPropertyName(), view.height, 0)
        animator.duration = duration
        animator.addListener(DismissBottomTopListener(listener, this))
        animator.start()
    }


    fun dismissWithEndBottomScaleAnimation(duration: Long,
                                        listener: Animator.AnimatorListener? = null) {
        if (!isShowing) {
            return
        }
        if (duration < 0) {
            Log.w("ViewAnimationTools", "dismissWithEndBottomScaleAnimation() called with: duration = $duration, illegal value!")
            return
        }
        val view = getView()
        if (view == null
                || view.layoutParams == null) {
            Log.d("ViewAnimationTools", "dismissWithEndBottomScaleAnimation() called with: view or layout params is null!")
            return
        }
        if (inAnimation) {
            return
        }
        inAnimation = true
        layoutParams = ViewGroup.LayoutParams(view.layoutParams)
        height = view.height
        width = view.width

        // 从现有高度到0高度
        val animatorSet = AnimatorSet()
        animatorSet.duration = duration
        animatorSet.addListener(DismissScaleListener(listener, this))
        animatorSet.playTogether(
                ObjectAnimator.ofInt(this, heightPropertyName(), view.height, 0),
                ObjectAnimator.ofInt(this, widthPropertyName(), view.width, 0)
        )
        animatorSet.start()
    }

    fun toggleWithBottomTopAni(duration: Long,
                               listener: Animator.AnimatorListener? = null) {
        // Picks the direction from isShowing; while an animation runs the flag has not flipped
        // yet, and the chosen call returns early because of inAnimation.
        if (isShowing) {
            dismissWithBottomToTopAnimation(duration, listener)
        } else {
            // 由于此变量在 AnimatorEndListener#onAnimationEnd 方法中修改了
            // 故此处只需要进行显隐动画即可
            showWithTopToBottomAnimation(duration, listener)
        }
    }

    fun toggleWithEndBottomTopScaleAni(duration: Long,
                               listener: Animator.AnimatorListener? = null) {
        if (isShowing) {
            dismissWithEndBottomScaleAnimation(duration, listener)
        } else {
            // 由于此变量在 AnimatorEndListener#onAnimationEnd 方法中修改了
            // 故此处只需要进行显隐动画即可
            showWithEndBottomScaleAnimation(duration, listener)
        }
    }
}
