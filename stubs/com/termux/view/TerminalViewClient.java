/*
 * Stand-in for the Termux terminal-view library (com.termux.view, not served by a registry): the
 * view's callbacks to its host.
 */
package com.termux.view;

import android.view.MotionEvent;

public interface TerminalViewClient {
    /**
     * A pinch; returns the scale the view keeps accumulating from (1 once it was applied).
     */
    float onScale(float scale);

    void onSingleTapUp();

    void onLongPress(MotionEvent event);

    void logInfo(String message);
}
