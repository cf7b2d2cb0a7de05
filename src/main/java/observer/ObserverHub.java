/*
 * Listener list for observer Listener instances, with a ready shared instance in SHARED; the
 * public constructor still allows separate lists.
 */
package observer;

import util.ListenerList;

/**
 * 观察者中心
 */
public final class ObserverHub extends ListenerList<Listener> {
    /** 共享单例 */
    public static final ObserverHub SHARED = new ObserverHub();

    public ObserverHub() {
        super(false);
    }
}
