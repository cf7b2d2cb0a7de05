package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;

import java.lang.ref.WeakReference;

import app.ui2.DisplayUtils;

import app.config.Logger;

/** Base {@code Application} that records the running instance. */

public abstract class BasicApplication extends Application {
    /**
     * The running application instance, set in {@link #attachBaseContext}.
     */
    public static BasicApplication instance;

    /**
     * Used for debugging.
     */
    public static final String logTag = BasicApplication.class.getSimpleName();

    /**
     * Attaches the base context to the current context. This runs before the {@link #onCreate}
     * method.
     */
    @Override
    public final void attachBaseContext(Context base) {
        Logger.E(logTag, "attachBaseContext() called with: base = [" + base + "]");
        // Set before super and the hook so overrides see it. AppContext copies this into a static
        // final field, so AppContext must not load before this line.
        instance = this;
        super.attachBaseContext(base);
        onBaseContextAttached();
    }

    @Override
    public final void onCreate() {
        Logger.E(logTag, "onCreate: " + this);
        super.onCreate();

        // Runs after super.onCreate so subclass setup follows the framework's.
        onAppCreated();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // DisplayUtils is re-initialised after every configuration change.
        DisplayUtils.init(this);
    }

    /**
     * Called after the base context has been attached.
     */
    public void onBaseContextAttached() {}

    /**
     * Called from {@link #onCreate}.
     */
    public void onAppCreated() {}

    /** Returns the friendly-name of the application. */
    public abstract String getAppName();

    /** Finishes all activities currently being tracked and, if {@code clean} is set, kills the
     * process. */
    public static void finishAllActivities(boolean clean) {
        // Needs ActivityTracker.instance set, or this throws NullPointerException.
        for (WeakReference<Activity> ref : ActivityTracker.instance.activities) {
            Activity activity = ref.get();
            // Activities already finishing or destroyed are skipped.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        if (clean) {
            // Kills this process without waiting for the finish calls above to complete.
            Process.killProcess(Process.myPid());
        }
    }

}
