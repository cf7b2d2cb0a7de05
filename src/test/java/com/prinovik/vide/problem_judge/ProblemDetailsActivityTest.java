package com.prinovik.vide.problem_judge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.compile.Language;
import app.config.AbstractServerConfig;
import app.config.AppConfigs;
import app.course.CourseJourneyTest;
import app.course.CourseListFragment;
import app.course.content.ProgramProblemContentView;
import app.course.ui.ProblemTips;
import app.judge.CommitStore;
import app.judge.Verdict;
import app.judge.view.ProblemSolveResultView;
import app.judge.view.SingleCaseJudgeResult;
import app.zalnozo.PythonInterpreter;
import app.problem.ProblemCache;
import app.problem.ProblemDownloader;
import app.problem.ProblemFetcherTest;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import com.prinovik.vide.problem_judge.problem.Problem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import learn.LearnFragment;

import problem.ui.ProblemSolveFragment;
import problem.ui.ProblemSolveRunnable;

import standin.ContentServer;
import standin.PythonPackage;

import util.FileUtils;
import util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The problem screen with a problem saved on the device: its description rendered from markdown,
 * the solve tab with the problem's test cases and the language's template code, a judge run whose
 * program was not built (the toolchains are not here) ending as a compile error that is recorded
 * as a commit (LitePal row, newest first), and the records tab listing it; a problem the server
 * serves, reached from a course lesson's program card, judged case by case with the installed
 * Python, the card marked right once it is solved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemDetailsActivityTest {

    @Before
    public void setUp() {
        // the code editor's grammar indicator turns without end: frames run only as the clock goes on
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void descriptionSolveAndRecordsOfASavedProblem() throws Exception {
        ProblemFetcherTest.saveProblem(601, 1);
        // what ProblemFetcher does with a current saved copy
        File saved = new File(new File(ProblemDownloader.problemsDir, "601"), "problem_content");
        Problem problem = (Problem) JsonUtils.fromJson(Problem.class, FileUtils.readText(saved));
        ProblemCache.addProblems(Collections.singletonList(problem));

        ProblemDetailsActivity activity = open(601);
        assertEquals(3, activity.tabLayout.getTabCount());
        // the description tab shows the markdown rendered
        await(() -> find(activity.getWindow().getDecorView(), "Print a + b.") != null);
        assertNotNull(find(activity.getWindow().getDecorView(), "Sum of two"));

        activity.tabLayout.getTabAt(1).select();
        UserSteps.idle();
        ProblemSolveFragment solve = (ProblemSolveFragment) fragment(activity, 1);
        await(() -> solve.tempCodeEditor != null && solve.tempCodeEditor.getCodeProject() != null);
        assertEquals(2, solve.caseDataList.size());
        assertEquals("1 2\n", solve.caseDataList.get(0).input);
        assertEquals("42", solve.caseDataList.get(1).output.trim());
        Language language = solve.tempCodeEditor.getCodeProject().getLanguage();
        assertEquals(FileUtils.readText(new File(template(problem, language))), solve.tempCodeEditor.getCodes());

        // submitting shows the result dialog first; the judge thread then judges what the build left
        new ProblemSolveRunnable(solve, 1).run();
        UserSteps.idle();
        File nothingBuilt = new File(problem.saveDirPath, "build/main");
        solve.judgeExecutor.execute(() -> {
            solve.loadJudgeCases();
            solve.judgeRunner.startJudge(language, nothingBuilt);
        });
        List<CommitItem> commits = CommitStore.getCommits(601);
        // the judge thread records the commit first in the list, then saves its row
        await(() -> !commits.isEmpty() && commits.get(0).getBaseObjId() > 0);
        CommitItem commit = commits.get(0);
        assertEquals(Verdict.COMPILE_ERROR, commit.getCommitStatus());
        assertEquals(language, commit.getLanguage());
        assertEquals(solve.tempCodeEditor.getCodes(), commit.getCodes());
        assertEquals(View.VISIBLE, solve.judgeHolder.dialogView.iKnowBtn.getVisibility());

        activity.tabLayout.getTabAt(2).select();
        UserSteps.idle();
        await(() -> find(fragment(activity, 2).getView(), "COMPILE_ERROR") != null);
        assertNotNull(find(fragment(activity, 2).getView(), language.languageString));
    }

    @Test
    public void servedProblemIsSolvedInTheEditorAndJudgedCaseByCaseWithEachAttemptRecorded() throws Exception {
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;
        String[] keys = {"releaseStaticResourceUrlPrefix", "debugStaticResourceUrlPrefix",
                "pythonCompilerFileInfoUrlArm64", "pythonCompilerFileInfoUrlArm32"};
        try (ContentServer server = ContentServer.start()) {
            File python = File.createTempFile("python", ".zip");
            python.deleteOnExit();
            PythonPackage.make(python);
            server.put("compiler/python_interpreter.zip", python);
            String[] values = {server.url(""), server.url(""), server.url("compiler/python_interpreter_file_info_aarch64.json"),
                    server.url("compiler/python_interpreter_file_info_arm32.json")};
            for (int i = 0; i < keys.length; i++) {
                settings.setStringValue(keys[i], values[i]);
            }
            // Python installed as the editor's run installs it, from the server's package (not one
            // an earlier test of this run installed or left where the APK's own package would be)
            PythonInterpreter.INSTANCE.invalidateInstall();
            PythonInterpreter.INSTANCE.localInfo = null;
            ((File) AppConfigs.typefaceProvider.createCompiler(Language.LANGUAGE_PYTHON).second).delete();
            PythonInterpreter.INSTANCE.install(RuntimeEnvironment.getApplication(), false, null);
            // the practice course's lesson: its program card fetches the problem, a submit before
            // solving is wrong, a tap on the card opens the problem
            CourseJourneyTest.restart();
            LearnFragment learn = CourseJourneyTest.learnPage();
            RecyclerView courses = ((CourseListFragment) learn.getChildFragmentManager().findFragmentByTag("CourseListFragment")).courseListView;
            UserSteps.waitFor(() -> courses.getAdapter().getItemCount() == 2);
            UserSteps.clickRow(courses, "Practice problems");
            UserSteps.waitFor(() -> learn.courseViewFragment.getView() != null && find(learn.courseViewFragment.getView(), "Two small programs") != null);
            CourseSectionContentShowActivity reader = CourseJourneyTest.openSection(learn, "Two small programs");
            CourseJourneyTest.finishPage(reader);
            UserSteps.waitFor(() -> CourseJourneyTest.on(reader, ProgramProblemContentView.class) != null
                    && "Add two numbers".equals(CourseJourneyTest.on(reader, ProgramProblemContentView.class).answerView.titleView.getText().toString()));
            CourseJourneyTest.on(reader, ProgramProblemContentView.class).answerView.performClick();
            CourseJourneyTest.submit(reader, false);
            ProblemDetailsActivity activity = open(shadowOf(reader).getNextStartedActivity());
            await(() -> find(activity.getWindow().getDecorView(), "Print a + b.") != null);

            // solving opens the problem's Python template in the editor, with the served cases
            fragment(activity, 0).requireView().findViewById(R.id.solve_problem_iv).performClick();
            UserSteps.idle();
            assertEquals(1, activity.viewPager.getCurrentItem());
            ProblemSolveFragment solve = (ProblemSolveFragment) fragment(activity, 1);
            await(() -> solve.tempCodeEditor != null && solve.tempCodeEditor.getCodeProject() != null);
            String template = "a, b = map(int, input().split())\nprint(a + b)\n";
            assertEquals(template, solve.tempCodeEditor.getCodes());
            assertEquals(3, solve.caseDataList.size());

            // a program that reads its whole input ends where the input ends
            assertEquals(Arrays.asList(Verdict.ACCEPT, Verdict.ACCEPT, Verdict.ACCEPT),
                    verdicts(submit(solve, "import sys\nprint(sum(map(int, sys.stdin.read().split())))\n")));
            List<SingleCaseJudgeResult> results = submit(solve, "a, b = map(int, input().split())\nprint(abs(a) + b)\n");
            assertEquals(Arrays.asList(Verdict.ACCEPT, Verdict.WRONG_ANSWER), verdicts(results));
            assertEquals("6", results.get(1).caseData.output.trim());
            assertEquals("14", results.get(1).actualOutput.trim());
            results = submit(solve, "print(int(input()))\n");
            assertEquals(Collections.singletonList(Verdict.RUNTIME_ERROR), verdicts(results));
            assertTrue(results.get(0).actualOutput, results.get(0).actualOutput.contains("ValueError"));
            assertEquals(Arrays.asList(Verdict.ACCEPT, Verdict.ACCEPT, Verdict.ACCEPT), verdicts(submit(solve, template)));

            List<CommitItem> commits = CommitStore.getCommits(1001);
            await(() -> commits.size() == 4 && commits.get(3).getBaseObjId() > 0);
            assertEquals(Arrays.asList(Verdict.ACCEPT, Verdict.RUNTIME_ERROR, Verdict.WRONG_ANSWER),
                    Arrays.asList(commits.get(0).getCommitStatus(), commits.get(1).getCommitStatus(), commits.get(2).getCommitStatus()));
            assertEquals(template, commits.get(0).getCodes());

            // back in the lesson, the solved problem's card is marked right
            activity.finish();
            SectionProblemCheckView check = CourseJourneyTest.on(reader, SectionProblemCheckView.class);
            UserSteps.click(check, reader.getString(R.string.course_section_problem_answer_submit_text));
            assertEquals(ProblemTips.passedTips, check.wrongAnswerTips.getText().toString());
        } finally {
            for (String key : keys) {
                settings.setStringValue(key, "");
            }
            PythonInterpreter.INSTANCE.invalidateInstall();
        }
    }

    /** Puts the code in the editor, taps submit, and returns the judge's verdicts case by case. */
    private static List<SingleCaseJudgeResult> submit(ProblemSolveFragment solve, String code) throws InterruptedException {
        List<CommitItem> commits = CommitStore.getCommits(solve.problem.id);
        int before = commits.size();
        solve.tempCodeEditor.setCodes(code);
        UserSteps.idle();
        solve.rootView.findViewById(R.id.problem_solve_commit_solution_iv).performClick();
        UserSteps.idle();
        // the judge ends by recording the attempt
        await(() -> commits.size() > before && commits.get(0).getBaseObjId() > 0);
        ProblemSolveResultView dialog = solve.judgeHolder.dialogView;
        List<SingleCaseJudgeResult> results = new ArrayList<>();
        for (Object row : dialog.caseAdapter.items) {
            SingleCaseJudgeResult result = ((ProblemSolveResultView.CaseItemData) row).caseJudgeResult;
            if (result != null) {
                results.add(result);
            }
        }
        dialog.iKnowBtn.performClick();
        UserSteps.idle();
        return results;
    }

    private static List<Verdict> verdicts(List<SingleCaseJudgeResult> results) {
        List<Verdict> verdicts = new ArrayList<>();
        for (SingleCaseJudgeResult result : results) {
            verdicts.add(result.commitStatus);
        }
        return verdicts;
    }

    @Test
    public void unknownProblemClosesWithATip() {
        ProblemDetailsActivity activity = open(-5);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.problem_invalid), ShadowToast.getTextOfLatestToast());
    }

    private static String template(Problem problem, Language language) {
        if (language == Language.LANGUAGE_C) {
            return problem.templateCFilePath;
        } else if (language == Language.LANGUAGE_CPP) {
            return problem.templateCppFilePath;
        } else if (language == Language.LANGUAGE_JAVA) {
            return problem.templateJavaFilePath;
        }
        return problem.templatePythonFilePath;
    }

    private static ProblemDetailsActivity open(int problemId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsActivity.class)
                .putExtra("problem_id", problemId));
    }

    private static ProblemDetailsActivity open(Intent intent) {
        ProblemDetailsActivity activity = Robolectric.buildActivity(ProblemDetailsActivity.class, intent).setup().get();
        agree();
        return activity;
    }

    private static Fragment fragment(ProblemDetailsActivity activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull("tab " + position + " is not shown", fragment);
        return fragment;
    }

    /** Clicks the agree button of the privacy consent, as a user does on the first screen. */
    private static void agree() {
        UserSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View button = find(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.privacy_agreement_agree), true);
            if (button != null) {
                button.performClick();
                UserSteps.idle();
            }
        }
    }

    /** Work of the app's own threads (file reads, the judge thread) comes back within seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("not reached in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            UserSteps.idle();
        }
    }

    private static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The text view showing the text (exactly, or within a longer text). */
    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
