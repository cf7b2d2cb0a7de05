/*
 * Dialog action callback that dismisses the feedback dialog and then finishes the feedback
 * activity.
 */
package app.feedback.ui;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.dialog.BaseDialog;
import app.dialog.ActionCallback;
import app.dialog2.FeedbackDialog;

public final class DialogDismissListener implements ActionCallback {
    public final FeedbackActivity activity;

    public DialogDismissListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onAction(BaseDialog commonDialog) {
        ((FeedbackDialog) commonDialog).dismiss();
        activity.finish();
    }
}
