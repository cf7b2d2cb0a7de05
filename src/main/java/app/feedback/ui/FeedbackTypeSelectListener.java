package app.feedback.ui;

import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.adapter.ItemClickListener;
import app.dialog.BaseDialog;

/**
 * Handles a pick in the feedback-type dialog.
 */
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
        TextItemData itemData = (TextItemData) data;
        c9.m_2.x("this$0", activity);
        c9.m_2.x("$feedbackTypeDialog", dialog);
        c9.m_2.x("$noName_0", v);
        c9.m_2.x("data", itemData);
        TextView textView = activity.feedbackTypeView;
        if (textView == null) {
            c9.m_2.K0("feedbackTypeView");
            throw null;
        }
        // The chosen text becomes the feedback type and is later copied into the mail body.
        textView.setText(itemData.text);
        // The dialog closes only after the text has been set.
        dialog.dismiss();
    }
}
