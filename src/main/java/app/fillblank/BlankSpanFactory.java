package app.fillblank;

import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import kotlin.jvm.functions.Function1;

/**
 * Makes the tappable span of one typed blank in a FillBlankView. The blank's editor accepts at
 * most as many characters as the blank's answer has.
 */
public final class BlankSpanFactory implements Function1<FillBlankProblem.Blank, FillBlankView.BlankClickSpan> {
    public final FillBlankView view;

    public BlankSpanFactory(FillBlankView view) {
        this.view = view;
    }

    @Override
    public FillBlankView.BlankClickSpan invoke(FillBlankProblem.Blank blank) {
        return view.new BlankClickSpan(blank.answer.length());
    }
}
