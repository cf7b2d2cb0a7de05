package util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import c9.m_2;

/**
 * Ordered set of listeners: an entry equal by Util.areEqual to one already held is not added
 * again. Adding and removing lock on this instance.
 */
public class ListenerList<T extends ListenerList.Listener> {
    public final List<T> listeners;

    public ListenerList() {
        this(false);
    }

    /**
     * Appends only when no equal listener is present, so the position from the first registration
     * is kept.
     */
    public final void addListener(T listener) {
        m_2.x("listener", listener);
        synchronized (this) {
            Iterator<T> iterator = this.listeners.iterator();
            T next = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                T next2 = iterator.next();
                if (m_2.g(listener, next2)) {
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
            m_2.w("{\n        Collections.sy\u2026dList(LinkedList())\n    }", list);
        } else {
            list = new LinkedList<T>();
        }
        this.listeners = list;
    }

    /**
     * Calls the action once per listener, in the order they were added.
     */
    public final void dispatch(ListenerAction<T> action) {
        m_2.x("callable", action);
        List<T> snapshot;
        synchronized (this) {
            snapshot = new LinkedList<T>(this.listeners);
        }
        for (T t : snapshot) {
            action.call(t);
        }
    }

    /**
     * Removes the first equal entry. A listener that is not registered leaves the list unchanged.
     */
    public final void removeListener(T listener) {
        m_2.x("listener", listener);
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Work applied to each listener by dispatch.
     */
    public interface ListenerAction<T extends Listener> {
        void call(T listener);
    }

    /**
     * Marker type for anything held in a ListenerList.
     */
    public interface Listener {
    }
}
