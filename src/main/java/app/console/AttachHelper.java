/*
 * Click listener that runs the base BasicClickListener handling first, then shows the soft
 * keyboard for the clicked view.
 */
package app.console;

import android.view.View;

import app.view.BasicClickListener;

import util.ClipboardUtil;

public final class AttachHelper extends BasicClickListener {

    public AttachHelper() {
        super(null);
    }

    @Override
    public final void handleClick2(View view) {
        super.handleClick2(view);
        ClipboardUtil.showSoftInput(view);
    }
}
