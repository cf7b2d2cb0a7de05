/*
 * When its animation ends, resets the problem-check view's finish button for answer submission.
 * The button gets the check-view background color, a SubmitClickListener and the submit text.
 * TryAgainClickListener starts the animation that ends here, so after a retry the button switches
 * back to submitting.
 */
package app.course.ui;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import c9.m_2;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class SubmitAnimationListener extends AnimatorListenerAdapter {
    public final SectionProblemCheckView view;

    public SubmitAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setBackgroundColor(m_2.getColor(R.color.course_problem_check_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new SubmitClickListener(sectionProblemCheckView));
        this.view.finishBtn.setText(m_2.getString(R.string.course_section_problem_answer_submit_text));
    }
}
