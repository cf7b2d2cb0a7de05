/*
 * Runs a ValueAnimator from 0 to 1 with the given interpolator and forwards its events to an
 * AnimationCallback: start goes to onStart, every frame goes to onUpdate, and both cancel and end
 * go to onEnd. The callback starts as a DefaultAnimationCallback. Because the field is public and
 * writable, a caller can replace the callback before starting the animator.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * 动画执行器
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ValueAnimatorListener implements AnimationDriver,
        Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener
{

    public ValueAnimator _animator;
    public AnimationCallback _callback;

    public ValueAnimatorListener(Interpolator interpolator) {
        _callback = new DefaultAnimationCallback();
        _animator = ValueAnimator.ofFloat(0F, 1F);
        _animator.addListener(this);
        _animator.addUpdateListener(this);
        _animator.setInterpolator(interpolator);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        _callback.onEnd();

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        _callback.onEnd();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {
        _callback.onStart();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value passed on is the animator's current fraction after the interpolator has been
        // applied, not the elapsed share of the duration.
        _callback.onUpdate(animation.getAnimatedFraction());
    }

}
