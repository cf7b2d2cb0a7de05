/*
 * Holds process-wide static state: a thread-safe counter that starts at 1 and a shared concurrent
 * map.
 */
package app.common;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdRegistry {
    public static final AtomicInteger nextId = new AtomicInteger(1);
    public static final ConcurrentHashMap registry = new ConcurrentHashMap<>();
}
