/*
 * Caps the feedback text at 500 characters and keeps a character counter and the submit button in
 * step with it. beforeTextChanged snapshots the text into oldText before each edit.
 * afterTextChanged either restores that snapshot when the edit overshoots the cap, or pushes the
 * new length to the counter view, and then re-checks submit. The pair depends on the text-watcher
 * contract calling before ahead of after for the same edit.
 */
package app.feedback.ui;

import android.text.Editable;
import android.widget.TextView;

import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;

import app.text.BaseTextWatcher;

public final class ContentLimitWatcher extends BaseTextWatcher {
    /**
     * Text as it stood just before the latest edit; it stays null until the first
     * beforeTextChanged call.
     */
    public String oldText;
    public final FeedbackActivity activity;

    public ContentLimitWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // A null Editable returns before the submit check runs, so the button keeps its state.
        if (editable == null) {
            return;
        }
        FeedbackActivity feedbackActivity = this.activity;
        // Over the cap the whole edit is undone rather than trimmed. For example, pasting 30
        // characters into 480 gives 510, which brings back the 480-character text, and the counter
        // keeps its old value.
        if (editable.length() > 500) {
            TextView textView = feedbackActivity.feedbackContentEdit;
            if (textView != null) {
                String str = this.oldText;
                if (str != null) {
                    textView.setText(str);
                    BasicEditText basicEditText = feedbackActivity.feedbackContentEdit;
                    if (basicEditText != null) {
                        // Places the caret after the last restored character, so typing continues
                        // at the end.
                        basicEditText.setSelection(basicEditText.getTextString().length());
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("oldText");
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                throw null;
            }
        } else {
            BasicLimitCountView basicLimitCountView = feedbackActivity.feedbackContentWordCounterView;
            if (basicLimitCountView != null) {
                // The count is the Editable's length, including spaces and line breaks, not a word
                // count.
                basicLimitCountView.setCurrentCount(editable.length());
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackContentWordCounterView");
                throw null;
            }
        }
        FeedbackActivity feedbackActivity2 = this.activity;
        final int i = FeedbackActivity.DEFAULT_INDEX;
        // Runs after both branches, so a rejected edit also re-checks submit.
        feedbackActivity2.setSubmitEnabled(!feedbackActivity2.isInputInvalid());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.beforeTextChanged(charSequence, i, i2, i3);
        // Stores a String copy so later edits to the same buffer leave the snapshot unchanged; a
        // null sequence becomes an empty string.
        this.oldText = kotlin.jvm.internal.Intrinsics.stringPlus("", charSequence == null ? "" : charSequence);
    }
}
