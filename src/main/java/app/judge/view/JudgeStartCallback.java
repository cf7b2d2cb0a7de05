/*
 * Action that announces the start of judging to a listener, passing the language and the judger's
 * whole case list.
 */
package app.judge.view;

import util.ListenerList;
import app.compile.Language;

public final class JudgeStartCallback implements ListenerList.ListenerAction {

    public final Language language;
    public final ProblemCaseJudger judger;

    public JudgeStartCallback(Language language, ProblemCaseJudger problemCaseJudger) {
        this.language = language;
        this.judger = problemCaseJudger;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        JudgeCallback judgeCallback = (JudgeCallback) listener;
        // startJudge dispatches this before checking the source file, so listeners see a start
        // even when no case will run.
        judgeCallback.onJudgeStart(language, judger.caseList);
    }
}
