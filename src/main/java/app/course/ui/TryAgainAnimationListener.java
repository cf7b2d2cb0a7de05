/*
 * When its animation ends, prepares the problem-check view's finish button for another attempt.
 * The button gets the try-again text, the check-view background color, and a TryAgainClickListener
 * that reports a retry and starts the switch back to submitting.
 */
package app.course.ui;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import c9.m_2;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class TryAgainAnimationListener extends AnimatorListenerAdapter {
    public final SectionProblemCheckView view;

    public TryAgainAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setText(m_2.getString(R.string.course_section_problem_try_again_text));
        this.view.finishBtn.setBackgroundColor(m_2.getColor(R.color.course_problem_check_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new TryAgainClickListener(sectionProblemCheckView));
    }
}
