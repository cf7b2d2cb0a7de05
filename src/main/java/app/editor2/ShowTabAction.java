/*
 * Listener action that tells each HomeTabListener whether the tab layout was shown or hidden,
 * according to show, passing the MainActivity's tabLayout reached through the stored
 * TabAnimationEndListener. A listener of any other type fails the cast.
 */
package app.editor2;

import util.ListenerList;

/** 通知监听者Tab已显示或已隐藏 */
public final class ShowTabAction implements ListenerList.ListenerAction {

    public final TabAnimationEndListener activity;
    public final boolean show;

    public ShowTabAction(TabAnimationEndListener activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        final TabAnimationEndListener activity = this.activity;
        final boolean show = this.show;
        final HomeTabListener tabAwareFragment = (HomeTabListener) listener;
        if (show) {
            tabAwareFragment.onTabShown(activity.activity.tabLayout);
        } else {
            tabAwareFragment.onTabHidden(activity.activity.tabLayout);
        }
    }
}
