/*
 * Keeps listeners without duplicates and calls an action on each one. Adding and removing lock on
 * the ListenerList itself. dispatch copies the list under that lock but runs the callbacks outside
 * it, so a callback can add or remove listeners, and later changes do not affect a dispatch
 * already running. The Kotlin intrinsic checks reject null listeners or actions.
 */
package util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class ListenerList<T extends ListenerList.Listener> {
    public final List<T> listeners;

    public ListenerList() {
        this(false);
    }

    /**
     * Duplicates are found with equals, so a listener equal to one already present leaves the list
     * unchanged.
     */
    public final void addListener(T listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        synchronized (this) {
            Iterator<T> iterator = this.listeners.iterator();
            T next = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                T next2 = iterator.next();
                if (Intrinsics.areEqual(listener, next2)) {
                    next = next2;
                    break;
                }
            }
            if (next == null) {
                this.listeners.add(listener);
            }
        }
    }

    // flag selects a synchronized backing list
    public ListenerList(boolean flag){
        List<T> list;
        if(flag){
            list = Collections.synchronizedList(new LinkedList<T>());
            Intrinsics.checkNotNullExpressionValue(list, "{\n        Collections.sy\u2026dList(LinkedList())\n    }");
        } else {
            list = new LinkedList<T>();
        }
        this.listeners = list;
    }

    public final void dispatch(ListenerAction<T> action) {
        Intrinsics.checkNotNullParameter(action, "callable");
        List<T> snapshot;
        synchronized (this) {
            snapshot = new LinkedList<T>(this.listeners);
        }
        for (T t : snapshot) {
            action.call(t);
        }
    }

    /**
     * Removes the first listener equal to the argument; an absent listener is ignored.
     */
    public final void removeListener(T listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }

    public interface ListenerAction<T extends Listener> {
        void call(T listener);
    }

    public interface Listener {
    }
}
