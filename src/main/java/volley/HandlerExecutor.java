package volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each command by posting it to the Handler, so it executes later on that Handler's Looper
 * thread rather than in the calling thread.
 */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
