/*
 * Action that delivers the end of judging to a listener, with the language, the judger's full case
 * list and the results gathered so far.
 */
package app.judge.view;

import java.util.List;

import util.ListenerList;
import app.compile.Language;

public final class JudgeEndCallback implements ListenerList.ListenerAction {

    public final Language language;
    public final ProblemCaseJudger judger;
    /**
     * Can hold fewer entries than caseList when the interpreted chain stops early, or a single
     * compile-error entry built by startJudge.
     */
    public final List<SingleCaseJudgeResult> results;

    public JudgeEndCallback(ProblemCaseJudger problemCaseJudger, Language language, List<SingleCaseJudgeResult> list) {
        this.language = language;
        this.judger = problemCaseJudger;
        this.results = list;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        JudgeCallback judgeCallback = (JudgeCallback) listener;
        judgeCallback.onAllCasesDone(language, judger.caseList, results);
    }
}
