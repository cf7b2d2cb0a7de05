package app.course.ui;

import android.animation.Animator;

import app.anim.AnimatorEndListener;
import app.util.CommonUtils;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

/**
 * When the animation ends, the finish button returns to its submit state: problem-check
 * background, submit text, and a click listener that reports onSubmit.
 */
public final class SubmitAnimationListener extends AnimatorEndListener {
    public final SectionProblemCheckView view;

    public SubmitAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setBackgroundColor(CommonUtils.getColor(R.color.course_problem_check_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new SubmitClickListener(sectionProblemCheckView));
        this.view.finishBtn.setText(CommonUtils.getString(R.string.course_section_problem_answer_submit_text));
    }
}
