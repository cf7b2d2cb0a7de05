/*
 * A response delivery built on Volley's ExecutorDelivery that also keeps its own HandlerExecutor
 * on the same Handler. NetworkDispatcher posts DeliverRunnable instances, each holding a request,
 * to that executor.
 */
package volley;

import android.os.Handler;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Response;

public final class HandlerDelivery extends ExecutorDelivery {

    /**
     * NetworkDispatcher posts through this field directly, so the runnables run on the Handler's
     * thread.
     */
    public final HandlerExecutor executor;

    public HandlerDelivery(Handler handler) {
        super(handler);
        this.executor = new HandlerExecutor(handler);
    }

    public static final class DeliverRunnable implements Runnable {
        public final Request<?> request;

        public DeliverRunnable(Request<?> request, Response<?> response) {
            this.request = request;
        }

        @Override
        public final void run() {
            this.request.getClass();
            throw null;
        }
    }
}
