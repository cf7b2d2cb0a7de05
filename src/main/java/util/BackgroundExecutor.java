/*
 * A shared cached thread pool for background work, which starts threads as needed and reuses idle
 * ones; execute wraps each task in a CallbackRunnable that has no callback.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * background tasks
 */
public final class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(new CallbackRunnable(null, task, false));
    }

    public static class TaskCallback {

        public void onSuccess() {
            throw null;
        }

        public void onError(Throwable e) {
            throw null;
        }

    }

}
