/*
 * Card for a programming problem: an answer editor inside a rounded card, followed by a hint that
 * says whether solving is required. bindMetadata sets the hint, enters the loading state and
 * requests the problem content by id over HTTP. The request goes through a ProblemFetcher that
 * wraps a ProblemLoadListener, whose callbacks dispatch the result or show the failure.
 */
package app.course.content;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.config.AppConfigs;
import app.config.Logger;
import app.download.HttpHelper;
import app.fillblank.AnswerEditorView;
import app.problem.ProblemFetcher;
import app.ui2.DisplayUtils;
import app.view.MaxSizeCardView;
import c9.m_2;

public final class ProgramProblemContentView extends AnswerCardView {

    public final VerticalLinearLayout layout;
    public final BasicTextView hintText;
    public final AnswerEditorView answerView;

    public ProgramProblemContentView(Context context) {
        super(context);
        this.layout = new VerticalLinearLayout(getContext());
        this.hintText = new BasicTextView(getContext());

        answerView = new AnswerEditorView(getContext());

        int padding = DisplayUtils.dpSize15;
        answerView.setPadding(padding, padding, padding, padding);

        Context cardContext = getContext();
        // Flat card (zero elevation) with the shared content background color and card radius, so
        // the editor matches the other content cards.
        MaxSizeCardView cardView = new MaxSizeCardView(cardContext);
        cardView.setCardBackgroundColor(m_2.getColor(R.color.course_content_element_card_background_color));
        cardView.setCardElevation(0f);
        cardView.setRadius(getContentCardRadius());
        cardView.addView(answerView);
        layout.addView(cardView);

        // The hint wraps its content and sits 15dp below the editor card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = DisplayUtils.dpSize15;
        layout.addView(hintText, params);
    }

    @Override
    public final View createContentView(Context context) {
        return layout;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public Boolean getUserAnswer() {
        // Always false; this card reports no typed answer through this method.
        return false;
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        ProgramProblem program = (ProgramProblem) data;

        int problemId = program.getProblemId();
        boolean needSolve = program.isSolveRequired();

        // Picks one of two hint strings from isSolveRequired.
        hintText.setText(m_2.getString(
                needSolve ? R.string.course_program_problem_need_solve_text :
                        R.string.course_program_problem_dont_need_solve_text
        ));

        showLoading();
        ProblemLoadListener problemLoadListener = new ProblemLoadListener(this, program);
        Logger.debug("ProblemManager",
                "loadSingleProblem() called with: problemId = " + problemId + ", problemLoadListener = " + problemLoadListener);
        // The server config builds the URL from the problem id, and the same URL is also handed to
        // ProblemFetcher.
        String problemUrl = AppConfigs.serverConfig.getProblemContentUrl(problemId);
        HttpHelper.get(problemUrl, new ProblemFetcher(problemLoadListener, problemUrl));
    }

}
