/*
 * Process callback for one case: supplies that case's input, collects stdout and stderr into one
 * buffer, and on exit records a runtime error for a non-zero exit or error code and sets
 * acceptedHolder.
 */
package app.judge.view;

import app.config.Logger;
import app.iter.Box;
import app.judge.Verdict;

import process.ProcessCallback;

public final class ProcessListener implements ProcessCallback {

    public final int caseIndex;
    public final StringBuffer outputBuffer;
    public final Box<Verdict> verdictHolder;
    public final ProblemCaseJudger judger;
    public final Box<Boolean> acceptedHolder;

    public ProcessListener(ProblemCaseJudger problemCaseJudger, int i, StringBuffer stringBuffer, Box<Verdict> box, Box<Boolean> box2) {
        this.judger = problemCaseJudger;
        this.caseIndex = i;
        this.outputBuffer = stringBuffer;
        this.verdictHolder = box;
        this.acceptedHolder = box2;
    }

    @Override // process.ProcessCallback
    public final String getInput() {
        return this.judger.getInputData(this.caseIndex);
    }

    @Override // process.ProcessCallback
    public final void onOutput(String output) {
        Logger.debug("ProblemCaseJudger", "doOutput() called with: output = " + output);
        if (output != null) {
            outputBuffer.append(output);
        }
    }

    @Override // process.ProcessCallback
    public final void onErrorOutput(String output) {
        // Error text goes into the same buffer as normal output, so it becomes part of the judged
        // output; null chunks are skipped.
        if (output != null) {
            outputBuffer.append(output);
        }
    }

    @Override // process.ProcessCallback
    public final void onFinish(int exitCode, int errorCode) {
        // A clean exit leaves the verdict box as the caller set it.
        if (exitCode != 0 || errorCode != 0) {
            verdictHolder.value = Verdict.RUNTIME_ERROR;
        }
        acceptedHolder.value = Boolean.TRUE;
    }
}
