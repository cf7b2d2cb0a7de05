/*
 * Base class for startup work: subclasses give the stage and process type that LaunchScheduler
 * uses to pick them, and exec2 runs onExecute and logs its cost.
 */
package app.launch;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import app.config.Logger;

public abstract class LaunchTask {
    abstract public LaunchStage getStage();

    abstract public ProcessType getProcessType();

    abstract public String getName();
    abstract public void onExecute(Application application);

    // Runs the task and logs how long it took.
    public final void exec2(Application app) {
        // A null app throws before the task runs. If onExecute throws, no cost is logged.
        Intrinsics.checkNotNullParameter(app, "app");
        long currentTimeMillis = System.currentTimeMillis();
        onExecute(app);
        long currentTimeMillis2 = System.currentTimeMillis();
        Logger.info("LaunchFrame", getName() + " exec() called with: app = " + app + ", cost time = " + (currentTimeMillis2 - currentTimeMillis));
    }
}
