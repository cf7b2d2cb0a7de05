package app.course.content;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import java.util.Collection;

import app.config.Logger;
import app.error.ErrorType;
import app.fillblank.BlankSpanFactory;
import app.fillblank.FillBlankView;
import app.pair.Pair2;
import app.text.TextCallback;
import common.CommonUtils;

/**
 * Finishes binding once the problem text has loaded: builds the blanks, attaches edit tracking,
 * then leaves the loading state.
 */
public final class FillBlankDataListener implements TextCallback {

    public final FillBlankContentView view;
    public final FillBlankProblem problem;

    public FillBlankDataListener(FillBlankContentView view, FillBlankProblem problem) {
        this.view = view;
        this.problem = problem;
    }

    @Override
    public final void onBindData(String text) {
        FillBlankView fillBlankView = view.fillBlankView;
        FillBlankProblem problem = this.problem;
        Logger.debug("FillBlankView", "bindData() called with: text = " + text + ", data = " + problem);
        // Set before the answer provider step below, which reads it back.
        fillBlankView.data = problem;
        // The blank size passed is twice blankSize, e.g. a blankSize of 4 passes 8.
        Pair2 pair = problem.buildBlankText(text, fillBlankView.blankSize * 2, new BlankSpanFactory(fillBlankView));
        // Cleared first so blanks from an earlier bind don't remain alongside the new ones.
        fillBlankView.blanks.clear();
        fillBlankView.blanks.addAll((Collection) pair.first);
        // EDITABLE is needed, otherwise getEditableText() returns null and no watcher is attached.
        fillBlankView.textView.setText((CharSequence) pair.second, TextView.BufferType.EDITABLE);
        Spannable editableText = fillBlankView.textView.getEditableText();
        if (editableText != null) {
            // Covers the whole text so edits anywhere are observed
            editableText.setSpan(fillBlankView.textWatcher, 0, Math.max(fillBlankView.textView.length(), 0),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        BaseProblemMetadata boundData = fillBlankView.data;
        if (boundData != null) {
            // Inner-class instance tied to this view, so the metadata reads answers from it.
            boundData.answerProvider = fillBlankView.new AnswerProvider();
        }
        fillBlankView.refresh();
        view.showContent();
    }

    @Override
    public final void onError(ErrorType errorType) {
        view.showLoadFailed(CommonUtils.toLoadFailedType(errorType));
    }

}
