/*
 * Tracks the app's activities through the lifecycle callbacks below. Each created activity is
 * appended as a weak reference, the first matching entry is dropped when that activity is
 * destroyed, and activityRef is pointed at whichever activity resumed last. Weak references let
 * finished activities be collected, so listed entries can return null from get() until they are
 * removed.
 */
package app.core2;

import android.app.Activity;
import android.os.Bundle;

import util.ActivityLifecycleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityTracker {

    /**
     * Returns null from get() before any resume, and is only replaced on a later resume, never
     * cleared on pause or destroy.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    /** Keeps {@link #activities} and {@link #currentActivity} up to date. */
    public ActivityLifecycleAdapter callbacks = new ActivityLifecycleAdapter() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
                WeakReference<Activity> value = it.next();
                // Matches by identity, so a cleared reference never matches a non-null activity
                // and stays listed.
                if (value != null && value.get() == activity) {
                    it.remove();
                    // Stops at the first match, so each destroy removes at most one entry.
                    return;
                }
            }
        }
    };

    /** Singleton instance. */
    public static ActivityTracker instance;

}
