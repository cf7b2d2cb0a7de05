/*
 * Holds the parts of a request pipeline: a disk cache, an HTTP stack, cache and network priority
 * queues, a delivery bound to the main thread, and room for four network dispatchers. Requests in
 * both queues are ordered by Request.compareTo.
 */
package volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.RequestQueue.RequestFinishedListener;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {
    public final Cache cache;
    public RequestFinishedListener finishedListener;
    public final PriorityBlockingQueue<Request<?>> cacheQueue;
    public final PriorityBlockingQueue<Request<?>> networkQueue;
    public final HttpStack network;
    public final ResponseDelivery delivery;
    public final NetworkDispatcher[] dispatchers;

    public RequestQueue(DiskBasedCache cache, HurlStack network) {
        // Tying the Handler to the main Looper means posted responses run on the UI thread.
        HandlerDelivery delivery = new HandlerDelivery(new Handler(Looper.getMainLooper()));
        new AtomicInteger();
        new HashSet();
        this.cacheQueue = new PriorityBlockingQueue<>();
        this.networkQueue = new PriorityBlockingQueue<>();
        new ArrayList();
        this.cache = cache;
        this.network = network;
        // Array elements start as null; each slot holds a dispatcher only once one is assigned.
        this.dispatchers = new NetworkDispatcher[4];
        this.delivery = delivery;
    }
}
