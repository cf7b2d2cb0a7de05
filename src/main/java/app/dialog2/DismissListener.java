package app.dialog2;

import app.dialog.DialogAction;
import app.dialog.DialogBase;

public final class DismissListener implements DialogAction {
    public final FeedbackDialog dialog;

    public DismissListener(final FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(final DialogBase dialog) {
        this.dialog.dismiss();
    }
}
