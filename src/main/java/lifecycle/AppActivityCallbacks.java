/*
 * Only creation, resume, pause and destruction are logged at debug level. Other lifecycle
 * callbacks fall through to ActivityLifecycleAdapter.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.config.Logger;
import util.ActivityLifecycleAdapter;

/** Logs each activity's lifecycle in every process of the app. */
public final class AppActivityCallbacks extends ActivityLifecycleAdapter {

    /**
     * With a private constructor, this is the only instance, so the same object can be registered
     * and unregistered.
     */
    public static final AppActivityCallbacks INSTANCE = new AppActivityCallbacks();

    private AppActivityCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("AppActivityCallbacks", "onActivityCreated: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("AppActivityCallbacks", "onActivityResumed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("AppActivityCallbacks", "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("AppActivityCallbacks", "onActivityDestroyed: " + activity);
    }
}
