/*
 * Re-checks the feedback activity's submit button after every text edit, enabling it only while
 * the activity reports the input as valid.
 */
package app.feedback.ui;

import android.text.Editable;

import com.prinovik.vide.feedback.FeedbackActivity;

import app.text.BaseTextWatcher;

public final class ContentChangeWatcher extends BaseTextWatcher {
    public final FeedbackActivity activity;

    public ContentChangeWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        FeedbackActivity feedbackActivity = this.activity;
        final int i = FeedbackActivity.DEFAULT_INDEX;
        // Negates isInputInvalid, so any edit that makes the input invalid disables submit at
        // once.
        feedbackActivity.setSubmitEnabled(!feedbackActivity.isInputInvalid());
    }
}
