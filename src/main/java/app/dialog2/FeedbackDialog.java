/*
 * Padded dialog whose body is an OperateSucceedView built in the constructor. Its callback is a
 * DismissListener bound to this dialog, so the dialog's action closes the dialog itself.
 */
package app.dialog2;

import android.view.View;

import app.codeview.OperateSucceedView;
import com.prinovik.vide.feedback.FeedbackActivity;

public final class FeedbackDialog extends BasePaddedDialog<FeedbackDialog> {
    public final OperateSucceedView contentView;

    public FeedbackDialog(final FeedbackActivity context) {
        super(context);

        contentView = new OperateSucceedView(context);
        callback = new DismissListener(this);
    }

    @Override
    public final View createBody() {
        return contentView;
    }
}
