package crash;

import app.config.Logger;

/**
 * Default uncaught-exception handler while a program runs: it tells the callback first, then hands
 * the exception on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public UncaughtCallback uncaughtCallback;

    public final void setUncaughtCallback(UncaughtCallback callback) {
        this.uncaughtCallback = callback;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.error("CrashHandler", "uncaught exception in thread " + t.getName(), e);
        UncaughtCallback callback = uncaughtCallback;
        if (callback != null) {
            callback.onUncaughtException(t, e);
        }
        Thread.UncaughtExceptionHandler handler = defaultHandler;
        if (handler != null && handler != this) {
            handler.uncaughtException(t, e);
        }
    }

    public interface UncaughtCallback {
        void onUncaughtException(Thread t, Throwable e);
    }
}
