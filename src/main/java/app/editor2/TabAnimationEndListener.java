/*
 * When the tab show or hide animation ends, dispatches a ShowTabAction carrying the same show flag
 * to the activity's pageChangeCallbacks, so listeners hear of the change only once it is finished.
 */
package app.editor2;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import com.prinovik.vide.framework.home.MainActivity;

/** Tab显示或隐藏的动画结束时通知监听者 */
public final class TabAnimationEndListener extends AnimatorListenerAdapter {

    public final MainActivity activity;
    public final boolean show;

    public TabAnimationEndListener(MainActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.pageChangeCallbacks.dispatch(new ShowTabAction(this, this.show));
    }
}
