/*
 * Finishes one judged case from log-style hooks: any warning, error or formatted log marks the
 * case as a runtime error using the error buffer, while onFinish compares the output buffer with
 * the expected output. Either path records the result through ProblemCaseJudger.runCase, appends
 * it to the shared results list and stores the listeners' answer in acceptedHolder.
 */
package app.judge.view;

import java.util.ArrayList;
import java.util.List;

import app.iter.Box;
import app.judge.Verdict;
import app.ui2.DisplayUtils;

import kotlin.Pair;

import app.compile.Language;

public final class JudgeVerdictTask extends DisplayUtils {
    public final Box<Verdict> verdictHolder;
    public final ProblemCaseJudger.CompileTask runtimeErrorTask;
    public final ProblemCaseJudger.RunTask outputTask;
    public final ProblemCaseJudger judger;
    public final int caseIndex;
    public final Language language;
    public final List<SingleCaseJudgeResult> results;
    public final Box<Boolean> acceptedHolder;

    public JudgeVerdictTask(Box<Verdict> verdictRef, ProblemCaseJudger.CompileTask runtimeErrorBuilder,
                            ProblemCaseJudger.RunTask outputBuilder, ProblemCaseJudger problemCaseJudger,
                            int caseIdx, ArrayList<SingleCaseJudgeResult> resultsList,
                            Box<Boolean> acceptedBox) {
        super();
        // The language is fixed here rather than passed in, so every result this task reports is
        // tagged as Java.
        this.language = Language.LANGUAGE_JAVA;
        this.verdictHolder = verdictRef;
        this.runtimeErrorTask = runtimeErrorBuilder;
        this.outputTask = outputBuilder;
        this.judger = problemCaseJudger;
        this.caseIndex = caseIdx;
        this.results = resultsList;
        this.acceptedHolder = acceptedBox;
    }

    public final void finishCase(boolean isRuntimeError) {
        String outputText;
        if (isRuntimeError) {
            verdictHolder.value = Verdict.RUNTIME_ERROR;
            outputText = runtimeErrorTask.buffer.toString();
        } else {
            outputText = outputTask.buffer.toString();
            // On a match the verdict box is left untouched, so a correct output reports whatever
            // verdict the caller stored there beforehand.
            if (!ProblemCaseJudger.judgeSingleCase2(judger.caseList.get(caseIndex).output, outputText)) {
                verdictHolder.value = Verdict.WRONG_ANSWER;
            }
        }
        Pair<SingleCaseJudgeResult, Boolean> result =
            judger.runCase(caseIndex, language, outputText, verdictHolder.value);
        SingleCaseJudgeResult caseResult = result.getFirst();
        boolean isAccepted = result.getSecond();
        results.add(caseResult);
        acceptedHolder.value = isAccepted;
    }

    @Override
    public final void logFormat(String format, Object... args) {
        // Every diagnostic hook ignores its arguments and finishes the case as a runtime error.
        finishCase(true);
    }

    @Override
    public final void logClasses(String s, Class... classes) {
        finishCase(true);
    }

    @Override
    public final void logWarning(String s) {
        finishCase(true);
    }

    @Override
    public final void onFinish() {
        finishCase(false);
    }

    @Override
    public final void logError(Throwable th) {
        finishCase(true);
    }
}
