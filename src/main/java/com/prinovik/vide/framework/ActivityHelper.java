package com.prinovik.vide.framework;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.titlebar.BasicActivity;
import util.LayoutChangeObserver;
import util.StateListener;

/** Tells an activity, through its StateListener, when the soft keyboard opens (true) or closes (false). */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static <A extends BasicActivity & StateListener> void attach(A activity) {
        LayoutChangeObserver observer = activity.layoutListener;
        synchronized (observer) {
            observer.listeners.add(new KeyboardListener(observer, activity));
        }
    }

    /** Compares the visible frame with the window: more than a quarter hidden means the keyboard is up. */
    static final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final LayoutChangeObserver observer;

        final StateListener listener;

        boolean keyboardShown;

        KeyboardListener(LayoutChangeObserver observer, StateListener listener) {
            this.observer = observer;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            View content = observer.contentView;
            if (content == null) {
                return;
            }
            Rect frame = new Rect();
            content.getWindowVisibleDisplayFrame(frame);
            int windowHeight = content.getRootView().getHeight();
            boolean shown = windowHeight > 0 && windowHeight - frame.bottom > windowHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                listener.onStateChanged(shown);
            }
        }
    }
}
