/*
 * When its animation ends, turns the problem-check view's finish button into a page-finish button.
 * The button gets new text and background color from resources, and a click listener that reports
 * a correct answer to the view's listener. Because this is done at animation end, the button keeps
 * its previous action while the animation runs.
 */
package app.course.ui;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import c9.m_2;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class PageFinishAnimationListener extends AnimatorListenerAdapter {
    public final SectionProblemCheckView view;

    public PageFinishAnimationListener(SectionProblemCheckView sectionProblemCheckView) {
        this.view = sectionProblemCheckView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.finishBtn.setText(m_2.getString(R.string.course_section_page_finish_text));
        this.view.finishBtn.setBackgroundColor(m_2.getColor(R.color.course_content_page_finish_view_background_color));
        SectionProblemCheckView sectionProblemCheckView = this.view;
        sectionProblemCheckView.finishBtn.setOnClickListener(new PageFinishClickListener(sectionProblemCheckView));
    }
}
