/*
 * Handles taps on the feedback image grid and the activity's dialog action. Tapping the add-image
 * item requests storage read permission, and the result goes to ImagePermissionCallback. Tapping a
 * picked image path opens it in SingleImageShowDialogFragment. The dialog action dismisses the
 * dialog and finishes the activity.
 */
package app.feedback.ui;

import android.view.View;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.adapter.ItemClickListener;
import app.dialog.BaseDialog;
import app.dialog.ActionCallback;
import app.dialog.SingleImageShowDialogFragment;
import app.dialog2.FeedbackDialog;
import app.permission.PermissionRequest;

public final class FeedbackDialogListener implements ItemClickListener, ActionCallback {
    public final FeedbackActivity activity;

    public FeedbackDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // Items are told apart by type: the add tile is an AddImageItem and picked images are path
        // Strings. Any other item is ignored.
        if (data instanceof FeedbackActivity.AddImageItem) {
            final FeedbackActivity feedbackActivity = this.activity;
            final int i = FeedbackActivity.DEFAULT_INDEX;
            feedbackActivity.getClass();
            // The image picker is reached only through ImagePermissionCallback once this
            // permission request resolves.
            new PermissionRequest(feedbackActivity).permissions("android.permission.READ_EXTERNAL_STORAGE").request(
                new ImagePermissionCallback(feedbackActivity)
            );
        } else if (data instanceof String) {
            SingleImageShowDialogFragment.getInstance((String) data).show(this.activity.getSupportFragmentManager(), "SingleImageShowDialogFragment");
        }
    }

    @Override
    public void onAction(BaseDialog commonDialog) {
        ((FeedbackDialog) commonDialog).dismiss();
        this.activity.finish();
    }
}
