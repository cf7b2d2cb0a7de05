package app.course.ui;

import android.animation.Animator;

import app.anim.AnimatorEndListener;
import app.util.CommonUtils;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

/**
 * When the animation ends, the finish button switches to its page-finish state: finish text,
 * page-finish background colour, and a click listener that reports onCorrect.
 */
public final class PageFinishAnimationListener extends AnimatorEndListener {
    public final SectionProblemCheckView view;

    public PageFinishAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setText(CommonUtils.getString(R.string.course_section_page_finish_text));
        this.view.finishBtn.setBackgroundColor(CommonUtils.getColor(R.color.course_content_page_finish_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new PageFinishClickListener(sectionProblemCheckView));
    }
}
