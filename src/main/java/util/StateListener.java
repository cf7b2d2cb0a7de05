/*
 * ListenerList listener whose callback receives one boolean, named isBound.
 */
package util;

public interface StateListener extends ListenerList.Listener {
    void onStateChanged(boolean isBound);
}
