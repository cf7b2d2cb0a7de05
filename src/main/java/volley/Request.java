/*
 * The base request type. It implements Comparable so requests can be ordered in the
 * PriorityBlockingQueues used by RequestQueue and NetworkDispatcher.
 */
package volley;

public abstract class Request<T> implements Comparable {
    @Override
    public final int compareTo(Object other) {
        ((Request) other).getClass();
        throw null;
    }

    public static void logIfDebug() {
        // Reads the flag captured when DebugFlag was initialized, not the current VolleyLog.DEBUG.
        if (VolleyLog.DebugFlag.DEBUG) {
            Thread.currentThread().getId();
            throw null;
        }
    }

    @Override
    public final String toString() {
        Integer.toHexString(0);
        throw null;
    }
}
