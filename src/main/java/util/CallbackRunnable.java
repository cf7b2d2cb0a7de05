/*
 * Runs a task and then tells an optional callback whether the task finished or threw; with a null
 * callback, only the task runs.
 */
package util;

public final class CallbackRunnable implements Runnable {

    public final Runnable task;
    public final BackgroundExecutor.TaskCallback callback;
    public final boolean rethrowError;

    public CallbackRunnable(BackgroundExecutor.TaskCallback callback, Runnable task,
            boolean rethrowError) {
        this.task = task;
        this.callback = callback;
        this.rethrowError = rethrowError;
    }

    @Override
    public void run() {
        try {
            // onSuccess runs only after task.run returns normally, and it runs on the same thread.
            task.run();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable e) {
            if (callback != null) {
                // The callback learns of the failure before rethrowError is checked.
                callback.onError(e);
            }

            if (!rethrowError) {
                throw e;
            }
        }
    }
}
