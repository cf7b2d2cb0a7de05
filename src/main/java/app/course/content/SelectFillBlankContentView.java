/*
 * Card for a fill-blank exercise answered by placing choices, built on FillBlankLayout. The
 * constructor relays the layout's answer changes to notifyAnswerChanged. bindMetadata enters the
 * loading state and has the problem load its text. SelectFillBlankDataListener then builds the
 * blanks and choice views and shows content, or shows a failure.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.SelectFillBlankProblem;

import java.util.List;

import app.fillblank.FillBlankLayout;
import c9.m_2;

public final class SelectFillBlankContentView extends AnswerCardView {

    public final FillBlankLayout selectFillBlankView;

    public SelectFillBlankContentView(Context context) {
        super(context);

        selectFillBlankView = new FillBlankLayout(getContext());

        selectFillBlankView.setUserAnswerChangedListener(newestUserAnswer -> {
            notifyAnswerChanged(newestUserAnswer);
        });
    }

    @Override
    public final View createContentView(Context context) {
        return selectFillBlankView;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public List<String> getUserAnswer() {
        // Read from the layout on each call, so it reflects the latest placements.
        return selectFillBlankView.getUserAnswer();
    }

    @Override
    public final int getContentBackgroundColor() {
        return m_2.getColor(R.color.course_content_element_card_background_color);
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        SelectFillBlankProblem problem = (SelectFillBlankProblem) data;
        showLoading();
        problem.loadText(new SelectFillBlankDataListener(this, problem));
    }

}
