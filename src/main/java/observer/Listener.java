/*
 * Observer callbacks for a state change and a visibility change, each given one boolean.
 */
package observer;

import util.ListenerList;

/**
 * 观察者接口
 */
public interface Listener extends ListenerList.Listener {

    void onStateChanged(boolean visible);

    void onVisibilityChanged(boolean visible);
}
