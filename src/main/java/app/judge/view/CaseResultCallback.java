/*
 * Carries one case result to judge listeners and gathers their boolean answers into a shared box,
 * which ProblemCaseJudger.runCase reads back after dispatch.
 */
package app.judge.view;

import app.iter.BooleanBox;

import util.ListenerList;

public final class CaseResultCallback implements ListenerList.ListenerAction {

    public final SingleCaseJudgeResult caseRecord;
    public final BooleanBox judgeResult;

    public CaseResultCallback(BooleanBox judgeResult, SingleCaseJudgeResult caseRecord) {
        this.judgeResult = judgeResult;
        this.caseRecord = caseRecord;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        JudgeCallback judgeCallback = (JudgeCallback) listener;
        // checkCaseResult runs before the OR, so every listener is asked even after an earlier one
        // answered true; this line can raise the box to true but never lower it.
        judgeResult.value = judgeCallback.checkCaseResult(caseRecord) || judgeResult.value;
    }
}
