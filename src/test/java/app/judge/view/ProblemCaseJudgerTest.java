/*
 * Tests the offline judge by building a ProblemCaseJudger over pairs of input and expected output,
 * attaching a Recorder as its listener, and then driving each run path by hand. The paths are the
 * static output comparison, the start check on the built program, an InterpretTaskBean whose
 * InterpretCallback reports a Python case, a ProcessListener for a native process, and a
 * JudgeVerdictTask for a Java run. The Recorder collects the started case indexes, every checked
 * result and the final list given to onAllCasesDone. Each test reads verdicts from recorder.done
 * or from a results list it shares with the run, and resets them when it reuses the same judger.
 */
package app.judge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.compile.CompileResult;
import app.compile.InterpretTaskBean;
import app.compile.Language;
import app.iter.Box;
import app.judge.Verdict;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline judge: a program's output against the expected output of each test case, and the
 * verdict of a case from the way the program ended (interpreted Python, a native process, a Java
 * program run in the app), as the judge threads report them to the judge's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemCaseJudgerTest {

    /**
     * Gives each test a fresh directory for the program files and the interpreter's output and
     * error files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Hears the judge as the solve screen does; stops the run at the first failed case when asked. */
    private static final class Recorder implements JudgeCallback {
        /**
         * When true, checkCaseResult asks the judge to stop at any case whose verdict is not
         * ACCEPT.
         */
        final boolean stopAtFailure;
        final List<Integer> started = new ArrayList<>();
        final List<SingleCaseJudgeResult> checked = new ArrayList<>();
        /**
         * Stays null until onAllCasesDone runs, so a test can tell whether the judge finished;
         * tests set it back to null before reusing the judger.
         */
        List<SingleCaseJudgeResult> done;

        Recorder(boolean stopAtFailure) {
            this.stopAtFailure = stopAtFailure;
        }

        @Override
        public boolean checkCaseResult(SingleCaseJudgeResult result) {
            checked.add(result);
            // The return value is the listener's request to stop the run: with stopAtFailure false
            // it is always false, so no case is cut short.
            return stopAtFailure && result.commitStatus != Verdict.ACCEPT;
        }

        @Override
        public void onCaseStart(Language language, int caseIndex, SingleCaseData caseData) {
            started.add(caseIndex);
        }

        @Override
        public void onAllCasesDone(Language language, List<SingleCaseData> caseList, List<SingleCaseJudgeResult> results) {
            done = results;
        }

        @Override
        public void onJudgeStart(Language language, List<SingleCaseData> caseList) {
        }
    }

    /**
     * Takes the varargs as input then expected output, so "1 2", "3", "2 2", "4" gives two cases;
     * the count must be even or the last i + 1 reads past the array.
     */
    private static ProblemCaseJudger judger(Recorder recorder, String... inputOutput) {
        ArrayList<SingleCaseData> cases = new ArrayList<>();
        for (int i = 0; i < inputOutput.length; i += 2) {
            cases.add(new SingleCaseData(inputOutput[i], inputOutput[i + 1]));
        }
        ProblemCaseJudger judger = new ProblemCaseJudger(cases);
        judger.addListener(recorder);
        return judger;
    }

    @Test
    public void outputMatchesIgnoringLineEndsAndOuterWhitespace() {
        // Line ends \r\n and \n compare equal and outer whitespace is dropped, so "3\r\n4\n"
        // matches "  3\n4" and an empty output matches a blank one; inner spaces and blank lines
        // between lines still count.
        assertTrue(ProblemCaseJudger.judgeSingleCase2("3\r\n4\n", "  3\n4"));
        assertTrue(ProblemCaseJudger.judgeSingleCase2("", "\n \n"));
        assertFalse(ProblemCaseJudger.judgeSingleCase2("3 4", "3  4"));
        assertFalse(ProblemCaseJudger.judgeSingleCase2("3\n4", "3\n\n4"));
        assertFalse(ProblemCaseJudger.judgeSingleCase2("42", "43"));
    }

    @Test
    public void programThatWasNotBuiltEndsTheJudgeAsACompileError() throws Exception {
        Recorder recorder = new Recorder(false);
        ProblemCaseJudger judger = judger(recorder, "1 2", "3", "2 2", "4");
        // A file that doesn't exist ends the judge at once: startJudge returns false and the
        // listeners get a single COMPILE_ERROR result for case 0 rather than one per case.
        assertFalse(judger.startJudge(Language.LANGUAGE_C, new File(folder.getRoot(), "main")));
        assertEquals(1, recorder.done.size());
        assertEquals(Verdict.COMPILE_ERROR, recorder.done.get(0).commitStatus);
        assertEquals(0, recorder.done.get(0).caseIndex);

        recorder.done = null;
        // An existing but empty file is treated the same as a missing one.
        assertFalse(judger.startJudge(Language.LANGUAGE_C, folder.newFile("empty")));
        assertEquals(Verdict.COMPILE_ERROR, recorder.done.get(0).commitStatus);

        recorder.done = null;
        File built = folder.newFile("built");
        try (FileOutputStream out = new FileOutputStream(built)) {
            out.write(new byte[]{0x7f, 'E', 'L', 'F'});
        }
        // A file holding those four bytes passes the check, so startJudge returns true and no
        // final result has reached the listener by the time it returns.
        assertTrue(judger.startJudge(Language.LANGUAGE_C, built));
        assertNull(recorder.done);
    }

    /** Runs the last case of an interpreted judge as the interpreter does: start, output, end. */
    private InterpretTaskBean interpret(ProblemCaseJudger judger, int caseIndex, List<SingleCaseJudgeResult> results,
                                        String output) throws Exception {
        // The output and error files sit in the temp folder, and the InterpretCallback is the
        // task's result converter; it carries the case index, judger, language and the results
        // list the caller passes in.
        InterpretTaskBean task = new InterpretTaskBean(new LinkedList(), new File(folder.getRoot(), "none.out"),
                new File(folder.getRoot(), "none.err"), folder.getRoot(),
                new InterpretCallback(caseIndex, null, judger, Language.LANGUAGE_PYTHON, results));
        // The task is started before any output is written, in the order a running interpreter
        // follows; the bytes written then come back as the case's actual output.
        task.startCompile();
        task.outputStream().write(output.getBytes(StandardCharsets.UTF_8));
        return task;
    }

    @Test
    public void interpretedCaseIsJudgedByItsOutputOrItsError() throws Exception {
        Recorder recorder = new Recorder(false);
        ProblemCaseJudger judger = judger(recorder, "1 2\n", "3\n");
        List<SingleCaseJudgeResult> results = new ArrayList<>();
        InterpretTaskBean task = interpret(judger, 0, results, "3\r\n");
        // Only case 0 was announced, once, during the set-up in interpret.
        assertEquals(Collections.singletonList(0), recorder.started);
        // describeResult gives the case input, "1 2\n", not the program's output.
        assertEquals("1 2\n", ((InterpretCallback) task.resultConverter).describeResult(null));
        // A successful end judges the written output: "3\r\n" against "3\n" is ACCEPT under the
        // line-end rule, while actualOutput keeps the raw text.
        task.onCompileSucceeded(Collections.emptyList());
        assertEquals(Verdict.ACCEPT, recorder.done.get(0).commitStatus);
        assertEquals("3\r\n", recorder.done.get(0).actualOutput);

        // The results list is shared with the callback, so it is cleared before each new run of
        // the same case.
        results.clear();
        interpret(judger, 0, results, "4\n").onCompileSucceeded(Collections.emptyList());
        assertEquals(Verdict.WRONG_ANSWER, recorder.done.get(0).commitStatus);

        results.clear();
        InterpretTaskBean failed = interpret(judger, 0, results, "3\n");
        failed.errorStream().write("NameError: x".getBytes(StandardCharsets.UTF_8));
        // A failed end is a RUNTIME_ERROR even though "3\n" would have matched, and the error
        // stream's text is carried into actualOutput.
        failed.onCompileFailed(CompileResult.COMPILER_ERROR, "");
        assertEquals(Verdict.RUNTIME_ERROR, recorder.done.get(0).commitStatus);
        assertTrue(recorder.done.get(0).actualOutput.contains("NameError: x"));
    }

    @Test
    public void runStopsWhenAListenerAsksAtAFailedCase() throws Exception {
        Recorder recorder = new Recorder(true);
        ProblemCaseJudger judger = judger(recorder, "1", "1", "2", "4", "3", "9");
        List<SingleCaseJudgeResult> results = new ArrayList<>();
        // Running index 1 directly skips case 0; the answer 5 against the expected 4 is wrong, and
        // the Recorder's true return from checkCaseResult ends the run.
        interpret(judger, 1, results, "5").onCompileSucceeded(Collections.emptyList());
        // the failed second case ends the judge: the third is never started
        assertEquals(1, recorder.done.size());
        assertEquals(Verdict.WRONG_ANSWER, recorder.done.get(0).commitStatus);
        assertEquals(Collections.singletonList(1), recorder.started);
    }

    @Test
    public void nativeAndJavaRunsEndAsRuntimeErrorsOnFailure() throws Exception {
        ProblemCaseJudger judger = judger(new Recorder(false), "5 6", "11", "1 1", "2");
        // a native program: its input, output and exit code
        Box<Verdict> verdict = new Box<>();
        // The box starts at ACCEPT so the check after exit code 0 can see it left unchanged.
        verdict.value = Verdict.ACCEPT;
        Box<Boolean> finished = new Box<>();
        StringBuffer output = new StringBuffer();
        // The listener is handed case index 1 and fills in the shared output buffer, verdict box
        // and finished flag.
        ProcessListener process = new ProcessListener(judger, 1, output, verdict, finished);
        assertEquals("1 1", process.getInput());
        process.onOutput("2");
        // Error output is appended to the same buffer as standard output, which is why the buffer
        // reads "2\nwarning".
        process.onErrorOutput("\nwarning");
        process.onFinish(0, 0);
        assertEquals(Verdict.ACCEPT, verdict.value);
        assertEquals(Boolean.TRUE, finished.value);
        assertEquals("2\nwarning", output.toString());
        // A nonzero exit code such as 139 turns the same verdict box into RUNTIME_ERROR.
        process.onFinish(139, 0);
        assertEquals(Verdict.RUNTIME_ERROR, verdict.value);

        // a Java program run in the app: stdin is the case input, an error log ends it
        ProblemCaseJudger.InputDataStream in = new ProblemCaseJudger.InputDataStream("5 6");
        // InputDataStream serves the case input as stdin bytes: one read returns all 3 bytes of "5
        // 6" when the buffer has room, and the next returns -1 for end of stream.
        byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer, 0, 8));
        assertEquals("5 6", new String(buffer, 0, 3, StandardCharsets.UTF_8));
        assertEquals(-1, in.read(buffer, 0, 8));

        Recorder recorder = new Recorder(false);
        // This Recorder is added late, so it hears only the Java runs below.
        judger.addListener(recorder);
        ArrayList<SingleCaseJudgeResult> results = new ArrayList<>();
        Box<Verdict> javaVerdict = new Box<>();
        javaVerdict.value = Verdict.ACCEPT;
        // These two serve as the program's standard output and error sinks that the verdict task
        // reads.
        ProblemCaseJudger.RunTask stdout = new ProblemCaseJudger.RunTask();
        ProblemCaseJudger.CompileTask stderr = new ProblemCaseJudger.CompileTask();
        stdout.print("11\n");
        // With nothing on stderr, onFinish judges stdout "11\n" against case 0's "11" and appends
        // ACCEPT to results.
        new JudgeVerdictTask(javaVerdict, stderr, stdout, judger, 0, results, new Box<>()).onFinish();
        assertEquals(Verdict.ACCEPT, results.get(0).commitStatus);
        // stderr keeps this text for the next task, whose logError appends a RUNTIME_ERROR for
        // case 0 with that text as actualOutput, after the earlier ACCEPT.
        stderr.print("Exception in thread main");
        new JudgeVerdictTask(javaVerdict, stderr, stdout, judger, 0, results, new Box<>()).logError(new RuntimeException());
        assertEquals(Arrays.asList(Verdict.ACCEPT, Verdict.RUNTIME_ERROR),
                Arrays.asList(results.get(0).commitStatus, results.get(1).commitStatus));
        assertEquals("Exception in thread main", results.get(1).actualOutput);
    }
}
