/*
 * Focuses an InputDialog's edit field and opens the soft keyboard once the field is attached to a
 * window, where a focus request can take effect; detaching does nothing.
 */
package app.dialog2;

import android.view.View;

import util.ClipboardUtil;

public final class EditViewAttachListener implements View.OnAttachStateChangeListener {

    public final InputDialog<?> dialog;

    public EditViewAttachListener(InputDialog<?> dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dialog.editView.requestFocus();
        ClipboardUtil.showSoftInput(dialog.editView);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
