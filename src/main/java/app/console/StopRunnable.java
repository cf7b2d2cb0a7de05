/*
 * Stops console input for a run, once only. The first call sets inputBusy, sends a one-byte array
 * holding -1 to the input listener if one is set, then stops the view taking keys, focus and
 * clicks, and hides the keyboard.
 */
package app.console;

import com.pelvimex.vide_terminal.java.JavaConsoleView;

import app.config.Logger;

import util.ClipboardUtil;

public final class StopRunnable implements Runnable {

    public final JavaConsoleView view;

    public StopRunnable(JavaConsoleView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // inputBusy acts as a one-shot flag, so later calls return here and do nothing.
        boolean z = this.view.inputBusy.get();
        Logger.debug("JavaConsoleView", "stop() called, stoped = [" + z + "]");
        if (z) {
            return;
        }
        this.view.inputBusy.set(true);
        JavaConsoleView view = this.view;
        byte[] bytes = {-1};
        JavaConsoleView.InputListener inputListener = view.inputListener;
        if (inputListener != null) {
            // The listener is called before the view is disabled.
            inputListener.onInput(bytes);
        }
        this.view.setKeyListener(null);
        this.view.setFocusable(false);
        this.view.setFocusableInTouchMode(false);
        this.view.setClickable(false);
        ClipboardUtil.hideSoftInput(this.view);
    }
}
