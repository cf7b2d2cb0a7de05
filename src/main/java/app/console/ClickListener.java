/*
 * On click, focuses the terminal view, logs the clicked view, and shows the soft keyboard for the
 * terminal rather than for the clicked view.
 */
package app.console;

import android.view.View;

import com.pelvimex.vide_terminal.java.JavaTerminalView;

import app.config.Logger;

import util.ClipboardUtil;

public final class ClickListener implements View.OnClickListener {

    public final JavaTerminalView view;

    public ClickListener(JavaTerminalView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // Focus is requested before the keyboard is shown, so the input is aimed at this terminal
        // view.
        this.view.requestFocus();
        Logger.debug("TerminalView", "onClick() called with: v = [" + view + "]");
        ClipboardUtil.showSoftInput(this.view);
    }
}
