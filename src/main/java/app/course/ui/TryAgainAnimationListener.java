package app.course.ui;

import android.animation.Animator;

import app.anim.AnimatorEndListener;
import app.util.CommonUtils;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

/**
 * When the animation ends, the finish button switches to its try-again state: retry text,
 * problem-check background, and a click listener that starts the retry.
 */
public final class TryAgainAnimationListener extends AnimatorEndListener {
    public final SectionProblemCheckView view;

    public TryAgainAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setText(CommonUtils.getString(R.string.course_section_problem_try_again_text));
        this.view.finishBtn.setBackgroundColor(CommonUtils.getColor(R.color.course_problem_check_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new TryAgainClickListener(sectionProblemCheckView));
    }
}
