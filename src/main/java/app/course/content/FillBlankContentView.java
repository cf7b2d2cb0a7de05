/*
 * Shows a fill-in-the-blank exercise inside an answer card and passes the learner's blank entries
 * upward. The constructor builds one FillBlankView and relays its answer changes to
 * notifyAnswerChanged. bindMetadata enters the loading state and asks the problem to load its
 * text. FillBlankDataListener then fills the view and switches the card to content or to a
 * load-failed state.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import java.util.List;

import app.fillblank.FillBlankView;
import app.ui2.DisplayUtils;
import c9.m_2;

public final class FillBlankContentView extends AnswerCardView {

    public final FillBlankView fillBlankView;

    public FillBlankContentView(Context context) {
        super(context);

        // Built once here, so createContentView hands back this same instance on every call.
        FillBlankView fillBlankView = new FillBlankView(getContext());
        this.fillBlankView = fillBlankView;

        int padding = DisplayUtils.dpSize15;
        fillBlankView.setPadding(padding, padding, padding, padding);

        fillBlankView.setUserAnswerChangedListener(newestUserAnswer -> {
            notifyAnswerChanged(newestUserAnswer);
        });
    }

    @Override
    public final View createContentView(Context context) {
        return fillBlankView;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public List<String> getUserAnswer() {
        return fillBlankView.getUserAnswer();
    }

    @Override
    public final int getContentBackgroundColor() {
        return m_2.getColor(R.color.course_content_element_card_background_color);
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        FillBlankProblem problem = (FillBlankProblem) data;
        showLoading();
        problem.loadText(new FillBlankDataListener(this, problem));
    }

}
