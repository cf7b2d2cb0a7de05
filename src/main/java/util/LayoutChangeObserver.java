/*
 * Compares the content view's visible window height on each global layout pass with the last
 * height seen, and only on a change calls every registered listener. It loops over a copy of the
 * list taken under the observer's own lock, so a listener that changes the list during the calls
 * does not disturb the loop.
 */
package util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Watches an activity's content view: when its visible height changes (the soft keyboard opens
 * or closes), each registered listener hears it.
 */
public final class LayoutChangeObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public View contentView;
    public final ArrayList<ViewTreeObserver.OnGlobalLayoutListener> listeners = new ArrayList<>();
    /**
     * Starts at -1, which no real frame height matches, so the first pass that has a content view
     * notifies the listeners.
     */
    private int lastVisibleHeight = -1;

    @Override
    public void onGlobalLayout() {
        View view = contentView;
        if (view == null) {
            return;
        }
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int visibleHeight = frame.height();
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        ArrayList<ViewTreeObserver.OnGlobalLayoutListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ViewTreeObserver.OnGlobalLayoutListener listener : copy) {
            listener.onGlobalLayout();
        }
    }
}
