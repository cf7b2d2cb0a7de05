/*
 * A background thread that keeps taking requests from a shared priority queue. When processing
 * fails, it wraps the failure in a VolleyError, builds an error Response and posts it through the
 * HandlerDelivery executor to the Handler's thread. The loop ends only on an interrupt that
 * arrives after quit has been set. The delivery passed in must be a HandlerDelivery.
 */
package volley;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.HttpStack;

public final class NetworkDispatcher extends Thread {
    public final ResponseDelivery delivery;
    /**
     * volatile, so a quit flag set by another thread is seen here before the interrupt is handled.
     */
    public volatile boolean quit = false;
    public final BlockingQueue<Request<?>> queue;

    public NetworkDispatcher(
            PriorityBlockingQueue<Request<?>> queue,
            HttpStack httpStack,
            Cache cache,
            ResponseDelivery delivery) {
        this.queue = queue;
        this.delivery = delivery;
    }

    @Override
    public final void run() {
        // Lowers this thread's priority so network work does not compete with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                processRequest();
            } catch (InterruptedException unused) {
                // An interrupt without quit is logged, and the loop goes back to taking requests.
                if (!this.quit) {
                    Log.e("Volley", VolleyLog.buildMessage("Ignoring spurious interrupt of NetworkDispatcher thread; use quit() to terminate it"));
                } else {
                    // Restores the interrupt flag that take() cleared, then leaves run, which ends
                    // the thread.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void processRequest() throws InterruptedException {
        // Blocks until a request is available. It is outside the try, so its InterruptedException
        // reaches run instead of the generic catch below.
        Request<?> request = this.queue.take();
        SystemClock.elapsedRealtime();
        try {
            // Lets the compiler accept the VolleyError handler below.
            if (false) {
                throw (VolleyError) null;
            }
            request.getClass();
            Request.logIfDebug();
            throw null;
        } catch (VolleyError exception) {
            SystemClock.elapsedRealtime();
            request.getClass();
            // The cast throws ClassCastException if the delivery is any other ResponseDelivery.
            HandlerDelivery delivery = (HandlerDelivery) this.delivery;
            delivery.getClass();
            Request.logIfDebug();
            Response<?> response = Response.error(exception);
            // The error response is handed to the Handler's thread rather than delivered on this
            // dispatcher thread.
            delivery.executor.execute(new HandlerDelivery.DeliverRunnable(request, response));
            throw null;
        } catch (Exception e2) {
            // Any other exception is logged with its stack trace and wrapped as a VolleyError,
            // then delivered as an error just like the branch above.
            Log.e("Volley", VolleyLog.buildMessage("Unhandled exception %s", e2.toString()), e2);
            VolleyError volleyError = new VolleyError(e2);
            SystemClock.elapsedRealtime();
            HandlerDelivery delivery2 = (HandlerDelivery) this.delivery;
            delivery2.getClass();
            request.getClass();
            Request.logIfDebug();
            Response<?> response2 = Response.error(volleyError);
            delivery2.executor.execute(new HandlerDelivery.DeliverRunnable(request, response2));
            throw null;
        }
    }
}
