/*
 * Holds the test cases for one problem and serves as the listener list that judging actions are
 * dispatched through. startJudge announces the start and checks the source file. The per-case
 * callbacks then call runCase, which wraps an outcome in a result, lets listeners answer through a
 * box and returns both. judgeSingleCase2 is the output comparison both runners use, and
 * InputDataStream serves input text as UTF-8 bytes.
 */
package app.judge.view;

import android.text.TextUtils;

import app.config.Logger;
import app.console.BufferOutput;
import app.console.DispatchRunnable;
import app.iter.BooleanBox;
import app.judge.Verdict;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import util.FileUtils;
import util.ListenerList;

import app.compile.Language;

public final class ProblemCaseJudger extends ListenerList<JudgeCallback> {
    public final List<SingleCaseData> caseList;
    public long timeLimit;

    public static final class RunTask extends BufferOutput {
    }

    public static final class CompileTask extends BufferOutput {
    }

    public ProblemCaseJudger(ArrayList<SingleCaseData> arrayList) {
        super(false);
        this.caseList = arrayList;
        this.timeLimit = 100L;
    }

    public static boolean judgeSingleCase2(String expectedOutput, String actuallyOutput) {
        Logger.debug("ProblemCaseJudger", "judgeSingleCase() called with: expectedOutput = " + expectedOutput + ", actuallyOutput = " + actuallyOutput);
        // Both strings have CRLF turned into LF and surrounding whitespace trimmed, so
        // "3\r\n4\r\n" matches "3\n4"; differences inside a line, such as extra spaces, still
        // fail.
        return TextUtils.equals(StringsKt.trim((CharSequence) StringsKt.replace(expectedOutput, "\r\n", "\n", false)).toString(), StringsKt.trim((CharSequence) StringsKt.replace(actuallyOutput, "\r\n", "\n", false)).toString());
    }

    public final Pair<SingleCaseJudgeResult, Boolean> runCase(int index, Language language, String word, Verdict verdict) {
        BooleanBox bbox = new BooleanBox();
        SingleCaseJudgeResult singleCaseJudgeResult = new SingleCaseJudgeResult(language, index, caseList.get(index), word, verdict);
        dispatch(new CaseResultCallback(bbox, singleCaseJudgeResult));
        // The box is read as soon as dispatch returns; CaseResultCallback can only raise it, never
        // clear it.
        return new Pair<SingleCaseJudgeResult, Boolean>(singleCaseJudgeResult, bbox.value);
    }

    public final String getInputData(int index) {
        return caseList.get(index).input;
    }

    public final boolean startJudge(Language language, File fileCppMain) {
        dispatch(new JudgeStartCallback(language, this));
        Logger.debug("ProblemCaseJudger", "onJudgeStart() called with: language = " + language + ", judgeFile = " + fileCppMain);
        // True tells the caller to go on and run the cases; nothing else is dispatched on this
        // path.
        if (FileUtils.isNonEmptyFile(fileCppMain)) {
            return true;
        }
        // Otherwise judging ends at once with one compile-error result tied to case 0, so caseList
        // must not be empty here.
        final List<SingleCaseJudgeResult> listOf = CollectionsKt.listOf(new SingleCaseJudgeResult(language, 0, caseList.get(0), "", Verdict.COMPILE_ERROR));
        dispatch(new JudgeEndCallback(this, language, listOf));
        return false;
    }

    public final void scheduleTimeout() {
        if (timeLimit > 0) {
            // Zeroes timeLimit through DispatchRunnable; the guard skips this once the limit is
            // already 0.
            Runnable resetTask = () -> timeLimit = 0L;
            new DispatchRunnable(7, resetTask).run();
        }
    }

    public static final class InputDataStream extends InputStream {
        public final byte[] data;
        public int position;

        public InputDataStream(String str) {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            data = bytes;
        }

        @Override // java.io.InputStream
        public final int read() {
            return 0;
        }

        @Override // java.io.InputStream
        public final synchronized int read(byte[] b, int off, int len) {
            Logger.debug("ProblemCaseJudger", "inputstream read: " + b + ", " + off + ", " + len);
            // Copies at most what remains; e.g. 5 bytes read with len 3 give 3, then 2, then -1. A
            // len of 0 also returns -1, because min is then 0.
            int min = Math.min(data.length - position, len);
            if (min <= 0) {
                return -1;
            }
            System.arraycopy(data, position, b, off, min);
            position += min;
            return min;
        }
    }
}
