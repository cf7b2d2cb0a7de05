/*
 * Action callback that dismisses the FeedbackDialog given at construction, and ignores the dialog
 * passed to onAction.
 */
package app.dialog2;

import app.dialog.ActionCallback;
import app.dialog.BaseDialog;

public final class DismissListener implements ActionCallback {
    public final FeedbackDialog dialog;

    public DismissListener(final FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final BaseDialog dialog) {
        this.dialog.dismiss();
    }
}
