/*
 * Applies a pick from the feedback-type dialog. It writes the picked item's text into the
 * activity's type view, which FeedbackClickListener later reads into the mail body, and then
 * dismisses the dialog.
 */
package app.feedback.ui;

import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.adapter.ItemClickListener;
import app.dialog.BaseDialog;

public final class FeedbackTypeSelectListener implements ItemClickListener {
    public final FeedbackActivity activity;
    public final FeedbackOptionAdapter dialog;

    public FeedbackTypeSelectListener(FeedbackActivity activity, FeedbackOptionAdapter dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View v, int position, Object data) {
        FeedbackActivity activity = this.activity;
        BaseDialog dialog = this.dialog;
        // The cast is unchecked, so every item in the option list must be a TextItemData, as
        // FeedbackTypeMenuListener builds them.
        TextItemData itemData = (TextItemData) data;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$feedbackTypeDialog");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "$noName_0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemData, "data");
        TextView textView = activity.feedbackTypeView;
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackTypeView");
            throw null;
        }
        textView.setText(itemData.text);
        // Dismissal comes only after the label is set, so a null type view throws before the
        // dialog closes.
        dialog.dismiss();
    }
}
