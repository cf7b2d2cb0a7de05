/*
 * Drives interpreted judging one case at a time: each instance handles a single case index,
 * supplies that case's input, and announces the case start when the task changes. On completion it
 * turns the task's output into a verdict and passes it through ProblemCaseJudger.runCase to the
 * listeners. Depending on their combined answer and on whether later cases exist, it either
 * submits a task for the next index with a fresh callback sharing the same results list, or
 * dispatches the judge-end action. Each case is submitted only after the previous one has
 * completed.
 */
package app.judge.view;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.config.Logger;
import app.editor4.TkinterAwareProject;
import app.judge.Verdict;
import app.zalnozo.PythonInterpreter;

import kotlin.Pair;

import kotlin.text.Charsets;

import app.compile.CompileInterpretTask;
import app.compile.CompileResult;
import app.compile.InterpretTaskBean;
import app.compile.Language;
import app.compile.ResultCallback;

public final class InterpretCallback implements ResultCallback {
    public final ProblemCaseJudger judger;
    public final Language language;
    public final int caseIndex;
    /**
     * Shared by every callback in one chain; each finished case appends one entry, so the list
     * ends up in case order.
     */
    public final List<SingleCaseJudgeResult> results;
    public final TkinterAwareProject project;

    public InterpretCallback(int i, TkinterAwareProject instance, ProblemCaseJudger problemCaseJudger, Language language, List<SingleCaseJudgeResult> list) {
        this.judger = problemCaseJudger;
        this.language = language;
        this.caseIndex = i;
        this.results = list;
        this.project = instance;
    }

    @Override // app.compile.ResultCallback
    public final String describeResult(Object obj) {
        // Returns the stored input text for this case from the judger's list.
        String inputData = this.judger.getInputData(this.caseIndex);
        Logger.debug("ProblemCaseJudger", "getTotalInputData() called with: inputData = " + inputData);
        return inputData;
    }

    @Override // app.compile.ResultCallback
    public final void attachTask(CompileInterpretTask compileInterpretTask) {
        String outputText;
        Verdict verdict;
        InterpretTaskBean interpretTaskBean = (InterpretTaskBean) compileInterpretTask;
        ByteArrayOutputStream byteArrayOutputStream = interpretTaskBean.outputArray;
        Logger.debug("ProblemCaseJudger", "onInterpretEnd() called with: interpretTaskBean = " + new String(byteArrayOutputStream.toByteArray(), Charsets.UTF_8) + ",\n" + interpretTaskBean.errorOutputText());
        // Status 1 with a compiler error or an empty source file both count as a runtime error,
        // and the error output is reported in place of stdout.
        if (interpretTaskBean.status == 1 && interpretTaskBean.compileResult == CompileResult.COMPILER_ERROR) {
            String errorOutputText = interpretTaskBean.errorOutputText();
            verdict = Verdict.RUNTIME_ERROR;
            outputText = errorOutputText;
        } else if (interpretTaskBean.status == 1 && interpretTaskBean.compileResult == CompileResult.SRC_FILE_IS_EMPTY) {
            String errorText = interpretTaskBean.errorOutputText();
            Verdict errorVerdict = Verdict.RUNTIME_ERROR;
            outputText = errorText;
            verdict = errorVerdict;
        } else {
            String expectedOutput = this.judger.caseList.get(this.caseIndex).output;
            ByteArrayOutputStream resultStream = interpretTaskBean.outputArray;
            String actualOutput = new String(resultStream.toByteArray(), Charsets.UTF_8);
            verdict = ProblemCaseJudger.judgeSingleCase2(expectedOutput, actualOutput) ? Verdict.ACCEPT : Verdict.WRONG_ANSWER;
            outputText = actualOutput;
        }
        Language language = this.language;
        Pair<SingleCaseJudgeResult, Boolean> result =
            this.judger.runCase(this.caseIndex, language, outputText, verdict);
        boolean isAccepted = result.getSecond();
        List<SingleCaseJudgeResult> res = this.results;
        res.add(result.getFirst());
        // Continues only when the listeners answered false and this is not the last case; e.g.
        // with 3 cases, index 1 schedules index 2, but index 2 falls through to the end dispatch.
        if (!isAccepted && this.caseIndex < this.judger.caseList.size() - 1) {
            this.judger.scheduleTimeout();
            PythonInterpreter.INSTANCE.submit((InterpretTaskBean) this.project.createTask(new InterpretCallback(this.caseIndex + 1, this.project, this.judger, this.language, res)));
            // Returning here keeps JudgeEndCallback from firing while later cases are still
            // pending; the last callback in the chain dispatches it.
            return;
        }
        ProblemCaseJudger judge = this.judger;
        Language language1 = this.language;
        List<SingleCaseJudgeResult> list = this.results;
        judge.dispatch(new JudgeEndCallback(judge, language1, list));
    }

    @Override // app.compile.ResultCallback
    public final void onChanged(Object obj) {
        InterpretTaskBean interpretTaskBean = (InterpretTaskBean) obj;
        Logger.debug("ProblemCaseJudger", "onInterpretStart() called with: interpretTaskBean = " + interpretTaskBean);
        ProblemCaseJudger problemCaseJudger = this.judger;
        Language language = this.language;
        int i = this.caseIndex;
        // Called with the task object; dispatches the case-start action for this callback's index.
        problemCaseJudger.dispatch(new CaseStartCallback(i, problemCaseJudger, language));
    }
}
