/*
 * Forwards a click on the problem-check view's finish button to that view's listener as onSubmit,
 * after the base handleClick2 has run. SubmitAnimationListener installs it. When the view has no
 * listener, the click gets only the base call.
 */
package app.course.ui;

import android.view.View;

import app.view.BasicClickListener;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class SubmitClickListener extends BasicClickListener {
    public final SectionProblemCheckView checkView;

    public SubmitClickListener(SectionProblemCheckView sectionProblemCheckView) {
        super(null);
        this.checkView = sectionProblemCheckView;
    }

    @Override
    public final void handleClick2(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        super.handleClick2(view);
        SectionProblemCheckView.ProblemCheckListener operateBtnClickListener = this.checkView.getOperateBtnClickListener();
        if (operateBtnClickListener != null) {
            operateBtnClickListener.onSubmit(view);
        }
    }
}
