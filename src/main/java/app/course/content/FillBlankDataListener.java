/*
 * Receives the loaded text of a fill-blank problem and turns it into the editable, blank-bearing
 * content of the card's FillBlankView. On error it shows the load-failed state instead. On success
 * it replaces the view's blank spans and text, attaches a checker to the problem, refreshes, and
 * shows content.
 */
package app.course.content;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import java.util.Collection;

import app.config.Logger;
import network.ErrorType;
import app.fillblank.BlankSpanFactory;
import app.fillblank.FillBlankView;
import kotlin.Pair;
import app.text.TextCallback;
import c9.m_2;

public final class FillBlankDataListener implements TextCallback {

    public final FillBlankContentView view;
    public final FillBlankProblem problem;

    public FillBlankDataListener(FillBlankContentView view, FillBlankProblem problem) {
        this.view = view;
        this.problem = problem;
    }

    @Override
    public final void onTextLoaded(String text) {
        FillBlankView fillBlankView = view.fillBlankView;
        FillBlankProblem problem = this.problem;
        Logger.debug("FillBlankView", "bindData() called with: text = " + text + ", data = " + problem);
        // Must be set before the checker step below, which reads the problem back from the view.
        fillBlankView.problem = problem;
        // Passes twice the view's blankPadding, e.g. 8 becomes 16; the pair holds the blank spans
        // first and the styled text second.
        Pair pair = problem.buildBlankText(text, fillBlankView.blankPadding * 2, new BlankSpanFactory(fillBlankView));
        // Cleared first so spans from an earlier binding don't sit beside the new ones.
        fillBlankView.blankSpans.clear();
        fillBlankView.blankSpans.addAll((Collection) pair.getFirst());
        // The EDITABLE buffer is what lets getEditableText return a Spannable for the span below.
        fillBlankView.contentView.setText((CharSequence) pair.getSecond(), TextView.BufferType.EDITABLE);
        Spannable editableText = fillBlankView.contentView.getEditableText();
        if (editableText != null) {
            // Covers the whole text so edits anywhere are observed
            editableText.setSpan(fillBlankView.fontMetricsSpan, 0, Math.max(fillBlankView.contentView.length(), 0),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        BaseProblemMetadata boundData = fillBlankView.problem;
        if (boundData != null) {
            boundData.checker = fillBlankView.new AnswerChecker();
        }
        fillBlankView.refresh();
        view.showContent();
    }

    @Override
    public final void onError(ErrorType errorType) {
        view.showLoadFailed(m_2.toLoadFailedType(errorType));
    }

}
