package com.eldatia.basic.view;

import android.view.KeyEvent;

/**
 * Receives the back key events a BasicWebView does not use to go back in its history.
 */
public interface BackKeyEventListener {
    void onKeyEvent(KeyEvent event);
}
