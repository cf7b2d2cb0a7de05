package app.fillblank;

import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import kotlin.jvm.functions.Function1;

/**
 * Makes the marker span of one blank in a FillBlankLayout; the blank is filled by moving a choice
 * view over it.
 */
public final class SelectBlankSpanFactory implements Function1<FillBlankProblem.Blank, FillBlankLayout.BlankSpan> {
    public static final SelectBlankSpanFactory INSTANCE = new SelectBlankSpanFactory();

    @Override
    public FillBlankLayout.BlankSpan invoke(FillBlankProblem.Blank blank) {
        return new FillBlankLayout.BlankSpan();
    }
}
