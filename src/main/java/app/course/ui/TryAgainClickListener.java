/*
 * On click, runs the base handler and reports a retry to the view's listener if it has one. It
 * then starts the view's bottom-to-top dismiss animation with a SubmitAnimationListener, which
 * puts the button back into submit mode once that animation ends.
 */
package app.course.ui;

import android.view.View;

import app.view.BasicClickListener;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class TryAgainClickListener extends BasicClickListener {
    public final SectionProblemCheckView checkView;

    public TryAgainClickListener(SectionProblemCheckView sectionProblemCheckView) {
        super(null);
        this.checkView = sectionProblemCheckView;
    }

    @Override
    public final void handleClick2(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        super.handleClick2(view);
        SectionProblemCheckView.ProblemCheckListener operateBtnClickListener = this.checkView.getOperateBtnClickListener();
        if (operateBtnClickListener != null) {
            operateBtnClickListener.onRetry(view);
        }
        // The dismiss animation is started even when the view has no listener, so the button's
        // return to submitting does not depend on a callback being set.
        SectionProblemCheckView sectionProblemCheckView = this.checkView;
        SubmitAnimationListener submitAnimationListener = new SubmitAnimationListener(sectionProblemCheckView);
        sectionProblemCheckView.animationWrapper.dismissWithBottomToTopAnimation(200L, submitAnimationListener);
    }
}
