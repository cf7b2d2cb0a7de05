/*
 * Listener contract for judging: a start notice with all cases, a per-case start, a per-case
 * result whose boolean answers are ORed across listeners, and a final notice with all results.
 */
package app.judge.view;

import java.util.List;

import util.ListenerList;
import app.compile.Language;

public interface JudgeCallback extends ListenerList.Listener {
    boolean checkCaseResult(SingleCaseJudgeResult singleCaseJudgeResult);

    void onCaseStart(Language language, int caseIndex, SingleCaseData singleCaseData);

    void onAllCasesDone(Language language, List<SingleCaseData> caseList, List<SingleCaseJudgeResult> results);

    void onJudgeStart(Language language, List<SingleCaseData> caseList);
}
