/*
 * Action that tells a judge listener a test case is starting, passing the language, the case index
 * and that case's data from the judger's list.
 */
package app.judge.view;

import util.ListenerList;
import app.compile.Language;

public final class CaseStartCallback implements ListenerList.ListenerAction {

    public final int caseIndex;
    public final Language language;
    public final ProblemCaseJudger judger;

    public CaseStartCallback(int i, ProblemCaseJudger problemCaseJudger, Language language) {
        this.language = language;
        this.caseIndex = i;
        this.judger = problemCaseJudger;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        JudgeCallback judgeCallback = (JudgeCallback) listener;
        // The case is looked up at call time, so caseIndex must be a valid index into caseList or
        // get throws.
        judgeCallback.onCaseStart(this.language, this.caseIndex, this.judger.caseList.get(this.caseIndex));
    }
}
