/*
 * Shows the progress and results of judging a solution case by case in a list, with a confirm
 * button below the list. It serves as a JudgeCallback: onCaseStart builds a default row state for
 * the case, checkCaseResult receives each case's result, and onAllCasesDone marks the end. Each of
 * these callbacks posts its work through ThreadUtils.runOnMainThread instead of touching views
 * inside the callback. Row state is held in CaseItemData objects, which CaseItemAdapter renders
 * with a CaseResultView for each row.
 */
package app.judge.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.IKnowBtn;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.compile.Language;
import app.config.Logger;
import app.decoration.DividerDecoration;
import app.judge.Verdict;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.garvira.DispatchTask;
import app.garvira.EditorCallbackRunnable;
import app.garvira.BackgroundTask;
import app.ui2.DisplayUtils;
import util.ThreadUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProblemSolveResultView extends FrameLayout implements JudgeCallback {

    public final CaseItemAdapter caseAdapter;

    public final IKnowBtn iKnowBtn;

    /**
     * Mutable state of one case row. It starts collapsed, with status 1 and no result until the
     * judge reports one. equals and hashCode cover all four fields, so changing any field changes
     * how the item compares.
     */
    public static final class CaseItemData {

        public final int caseIndex;

        public boolean caseDetailIsShrink;

        public int caseStatus;

        public SingleCaseJudgeResult caseJudgeResult;

        public CaseItemData(int caseIndex) {
            this.caseIndex = caseIndex;
            this.caseDetailIsShrink = true;
            this.caseStatus = 1;
            this.caseJudgeResult = null;
        }

        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CaseItemData)) {
                return false;
            }
            CaseItemData other = (CaseItemData) o;
            if (this.caseIndex != other.caseIndex) {
                return false;
            }
            if (this.caseDetailIsShrink != other.caseDetailIsShrink) {
                return false;
            }
            if (this.caseStatus != other.caseStatus) {
                return false;
            }
            return Intrinsics.areEqual(this.caseJudgeResult, other.caseJudgeResult);
        }

        /**
         * Combines the fields with the multiplier 31 in declaration order, counting the shrink
         * flag as 1 or 0 and a missing result as 0.
         */
        public final int hashCode() {
            int indexHash = Integer.hashCode(this.caseIndex) * 31;
            boolean shrink = this.caseDetailIsShrink;
            int statusHash = Integer.hashCode(this.caseStatus);
            SingleCaseJudgeResult judgeResult = this.caseJudgeResult;
            return ((statusHash + ((indexHash + (shrink ? 1 : 0)) * 31)) * 31) + (judgeResult == null ? 0 : judgeResult.hashCode());
        }

        public final String toString() {
            return "CaseItemData(caseIndex=" + this.caseIndex + ", caseDetailIsShrink=" + this.caseDetailIsShrink + ", caseStatus=" + this.caseStatus + ", caseJudgeResult=" + this.caseJudgeResult + ')';
        }
    }

    /**
     * Every row, whatever its view type i, is a new CaseResultView built from the parent's
     * context.
     */
    public static final class CaseItemAdapter extends SimpleRecyclerAdapter<CaseItemData> {
        @Override
        public final ViewBinder createViewHolder(int i, RecyclerView recyclerView) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            Context context = recyclerView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            return new CaseResultView(context);
        }
    }

    public static final int VIEW_TYPE = 0;

    /**
     * Inflates the layout into this view, then attaches caseAdapter to the case list and gives the
     * list a divider and equal padding of DisplayUtils.dpSize10 on all sides. The Intrinsics
     * checks throw if either view is missing from the layout.
     */
    public ProblemSolveResultView(Context context) {
        super(context);
        this.caseAdapter = new CaseItemAdapter();
        View.inflate(getContext(), R.layout.fragment_problem_solve_result, this);
        View listView = findViewById(R.id.problem_case_verify_result_rv);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById(R.id.problem_case_verify_result_rv)");
        VerticalLinearLayoutRecyclerView verticalLinearLayoutRecyclerView = (VerticalLinearLayoutRecyclerView) listView;
        verticalLinearLayoutRecyclerView.setAdapter(this.caseAdapter);
        Context context2 = verticalLinearLayoutRecyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "caseDetailListView.context");
        verticalLinearLayoutRecyclerView.addItemDecoration(new DividerDecoration(context2, 1, DisplayUtils.dpSize10, 0));
        int padding = DisplayUtils.dpSize10;
        verticalLinearLayoutRecyclerView.setPadding(padding, padding, padding, padding);
        View buttonView = findViewById(R.id.problem_case_verify_result_i_know_btn);
        Intrinsics.checkNotNullExpressionValue(buttonView, "findViewById(R.id.proble…verify_result_i_know_btn)");
        this.iKnowBtn = (IKnowBtn) buttonView;
    }

    /**
     * Only logs the call and posts a BackgroundTask for this view to the main thread; the lists
     * passed in are not otherwise used here.
     */
    @Override
    public final void onAllCasesDone(Language language, List<SingleCaseData> caseDataList, List<SingleCaseJudgeResult> caseJudgeResult) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
        Intrinsics.checkNotNullParameter(caseJudgeResult, "caseJudgeResult");
        Logger.debug("ProblemSolveResultView", "onJudgeEnd() called with: language = " + language + ", caseDataList = " + caseDataList + ", caseJudgeResult = " + caseJudgeResult);
        ThreadUtils.runOnMainThread(new BackgroundTask(6, this));
    }

    /**
     * Posts the result for display first, then returns true for every verdict other than ACCEPT,
     * so a true return marks a case that was not accepted.
     */
    @Override
    public final boolean checkCaseResult(SingleCaseJudgeResult caseJudgeResult) {
        Intrinsics.checkNotNullParameter(caseJudgeResult, "caseJudgeResult");
        Logger.debug("ProblemSolveResultView", Intrinsics.stringPlus("onJudgeCaseResult() called with: caseJudgeResult = ", caseJudgeResult));
        ThreadUtils.runOnMainThread(new DispatchTask(6, this, caseJudgeResult));
        return caseJudgeResult.commitStatus != Verdict.ACCEPT;
    }

    /**
     * Lets the host react to the confirm button. Each call replaces any listener set earlier.
     */
    public final void setIKnowBtnClickListener(View.OnClickListener listener) {
        this.iKnowBtn.setOnClickListener(listener);
    }

    /**
     * Nothing is prepared at the start of judging; only the arguments are checked.
     */
    @Override
    public final void onJudgeStart(Language language, List<SingleCaseData> caseDataList) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseDataList, "caseDataList");
    }

    @Override
    public final void onCaseStart(Language language, int caseIndex, SingleCaseData caseData) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseData, "caseData");
        Logger.debug("ProblemSolveResultView", "onJudgeCaseStart() called with: language = " + language + ", caseIndex = " + caseIndex + ", caseData = " + caseData);
        // Each started case gets a new row state in its default collapsed form, carrying the
        // case's index.
        CaseItemData caseItemData = new CaseItemData(caseIndex);
        ThreadUtils.runOnMainThread(new EditorCallbackRunnable(3, this, caseItemData));
    }
}
