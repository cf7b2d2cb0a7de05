/*
 * A fragment for solving a problem. On a single background thread it loads the problem's test
 * cases from disk and posts screen setup to the main thread. It then waits until the case dialog
 * has its result view and attaches that view to the judge runner. A language listener keeps each
 * language's code in memory while the user switches languages. A judge callback records a commit
 * with the last case's verdict once all cases finish. caseDataList, judgeRunner and judgeExecutor
 * are shared between the main thread and the executor.
 */
package problem.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.pathinfo.PathInfoDialog;

import app.judge.view.JudgeCallback;
import app.judge.view.ProblemCaseDialog;
import app.judge.view.ProblemCaseJudger;
import app.judge.view.ProblemSolveResultView;
import app.judge.view.SingleCaseData;
import app.judge.view.SingleCaseJudgeResult;
import com.prinovik.pycoding.R;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;
import kotlin.collections.CollectionsKt;
import app.compile.Language;
import app.garvira.DispatchRunnable;
import app.judge.CommitStore;
import app.judge.Verdict;
import app.config.Logger;
import prefs.SolveSettings;
import editor.settings.GlobalSettings;
import app.task.DataReporter;
import util.FileUtils;
import util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProblemSolveFragment extends ProblemBaseFragment {

    public View rootView;
    public SolveSettings solveSettings;

    public static final int defaultFlag = 0;

    public ProblemSolveFragment() {
        // This is done in the constructor because field initializers such as judgeRunner and
        // judgeListener have already run before this body; judgeListener stays attached until
        // onDestroy.
        judgeRunner.timeLimit = 1000L;
        judgeRunner.addListener(judgeListener);
    }

    public SingleTempCodeProjectEditor tempCodeEditor;

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_problem_solve, container, false);
    }

    @Override
    public void reload() {
        super.reload();
        // Runs the whole loading sequence again: the cases are read again, setup is posted again
        // and the result view is attached again.
        onCreateLoadingViews(null);
    }

    @Override
    public void onCreateLoadingViews(final Bundle savedInstanceState) {
        super.onCreateLoadingViews(savedInstanceState);

        // 显示起始的加载画面.
        showDefaultStartLoading();

        // Loading, the wait in loadJudgeCases and tasks queued later by the task handlers all
        // share this one thread, so they run one at a time and in order.
        judgeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 加载测试用例文件
                new TestCaseLoader().run();
                // With cases loaded, the screen is set up on the main thread (compile dialog,
                // template code per language, then the editor).
                if (hasCaseData) {
                    // Posted only when at least one case loaded; with none, TestCaseLoader has
                    // already shown the invalid-problem state.
                    ThreadUtils.runOnMainThread(new app.console.DispatchRunnable(2, ProblemSolveFragment.this));
                }

                // 资源就绪，监听一下测评
                loadJudgeCases();
            }
        });

    }

    /**
     * Blocks the calling thread until judgeHolder.dialogView is non-null, so it is called from
     * judgeExecutor rather than the main thread; the wait ends only when that lock is notified.
     */
    public final void loadJudgeCases() {
        // 先恢复成默认的emptyView
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted, not run here, so this clear may run after the listener swap below.
                if (caseJudgeListener != null) caseJudgeListener.caseAdapter.setItems(true, Collections.emptyList());
            }
        });

        // Detaches the previous result view before waiting, so it receives no results while the
        // new one is pending.
        if (caseJudgeListener != null) {
            // 重置测评结果
            judgeRunner.removeListener(caseJudgeListener);
        }

        // 前置等待
        synchronized (judgeHolder.lock) {
            // Rechecks in a loop so that a spurious wakeup, or a notify that comes before
            // dialogView is set, does not end the wait.
            while (judgeHolder.dialogView == null) {
                try {
                    judgeHolder.lock.wait();
                } catch (InterruptedException e) {
                    // shutdownNow in onDestroy interrupts this wait, and the
                    // InterruptedException is rethrown as it is.
                    throw ProblemSolveFragment.<RuntimeException>sneakyThrow(e);
                }
            }
        }

        caseJudgeListener = judgeHolder.dialogView;

        judgeRunner.addListener(caseJudgeListener);
    }

    // 不包装，直接重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that does not declare
        // it; the RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only the listeners tied to the view; judgeListener is removed in onDestroy.
        if (tempCodeEditor != null) tempCodeEditor.languageEvent.removeListener(languageChangeListener);
        if (caseJudgeListener != null) {
            judgeRunner.removeListener(caseJudgeListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        judgeRunner.removeListener(judgeListener);
        // shutdownNow interrupts a thread blocked in loadJudgeCases and drops queued tasks; after
        // this, submitting to judgeExecutor is rejected.
        judgeExecutor.shutdownNow();
    }

    /**
     * Filled by TestCaseLoader on the judge thread; writes lock on the list itself.
     */
    public final ArrayList<SingleCaseData> caseDataList = new ArrayList<>();
    public final ProblemCaseJudger judgeRunner = new ProblemCaseJudger(caseDataList);
    /**
     * Code kept per language while the user switches, so switching back restores it.
     */
    public final HashMap<Language, String> languageCodes = new HashMap<>();

    /**
     * A single thread, so tasks run in submission order and never two at once.
     */
    public final ExecutorService judgeExecutor = Executors.newFixedThreadPool(1);

    /**
     * Reads input_1/output_1, input_2/output_2 and so on from problem.saveDirPath. It stops at the
     * first index whose input is missing or whose output is missing or empty. For example, if
     * input_3 is absent only two cases load, even when input_4 exists.
     */
    public final class TestCaseLoader implements Runnable {

        @Override
        public void run() {
            synchronized (caseDataList) {
                caseDataList.clear();
            }
            // Checks problem on every round, so a null problem ends the loop; otherwise the loop
            // ends only at the break.
            for (int i = 1; problem != null; i++) {
                File input = new File(problem.saveDirPath, "input_" + i);
                File output = new File(problem.saveDirPath, "output_" + i);
                if (FileUtils.isFile(input) && FileUtils.isNonEmptyFile(output)) {
                    try {
                        String inContent = FileUtils.readText(input);
                        String outContent = FileUtils.readText(output);
                        // A text that reads as null or empty skips just this index and the loop
                        // goes on, unlike a missing file, which ends the loop.
                        if (outContent == null || outContent.isEmpty()) {
                            continue;
                        }
                        synchronized (caseDataList) {
                            caseDataList.add(new SingleCaseData(inContent, outContent));
                        }
                    } catch (Throwable e) {
                        // A read error drops only this case; the loop carries on with the next
                        // index.
                        Logger.logException(e);
                    }
                } else {
                    break;
                }
            }

            hasCaseData = !caseDataList.isEmpty();
            if (!hasCaseData) {
                // 没有测试用例
                showInvalidProblem();
            }
        }
    }

    /**
     * Volatile so that its value, set on the judge thread, is seen by other threads that read it.
     */
    public volatile boolean hasCaseData;

    /** Shows a failed compile's output (UiTaskRunnable kind 3); SetupRunnable makes it. */
    public PathInfoDialog compileInfoDialog;

    /** First setup step on the main thread: the dialog that shows compile errors. */
    public final class SetupRunnable implements Runnable {
        @Override
        public void run() {
            // getActivity returns null once the fragment is detached; no dialog is made then, and
            // compileInfoDialog keeps its old value.
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                compileInfoDialog = new PathInfoDialog(activity);
            }
        }
    }

    public final class LanguageChangeListener implements CodesEditor.OnLanguageChangedListener {
        /**
         * 语言修改成功
         *
         * @param oldLanguage 旧语言 (old language)
         * @param newLanguage 新语言 (new language)
         */
        @Override
        public void onLanguageChanged(final Language oldLanguage, final Language newLanguage) {
            // Objects.equals treats two nulls as equal, so a change from null to null also returns
            // here.
            if (Objects.equals(oldLanguage, newLanguage)) {
                // 语言未变化
                return;
            }
            // With no old language there is no code to save.
            if (oldLanguage != null) {
                // 保存上一语言的代码
                languageCodes.put(oldLanguage, tempCodeEditor.getCodes());
            }

            // 加载语言代码
            loadLanguageFiles(newLanguage);

            // newLanguage must be non-null here, because its fields are read both here and in
            // loadLanguageFiles.
            GlobalSettings.INSTANCE.setIntValue(newLanguage.languageCode, "problem_solve_last_used_language");
        }

        /**
         * Rebuilds the editor project from the saved code for newLanguage, or from an empty text
         * if none is saved; the single-element list from listOf yields one file name, "file1"
         * followed by the extension, paired with that code.
         */
        public final void loadLanguageFiles(final Language newLanguage) {
            SingleTempCodeProjectEditor tempCodeEditor = ProblemSolveFragment.this.tempCodeEditor;

            String code = languageCodes.get(newLanguage);
            if (code == null) {
                code = "";
            }
            List<String> parts = CollectionsKt.listOf(code);
            final int size = parts.size();
            List<String> files;
            if (size <= 0) {
                files = Collections.emptyList();
            } else {
                files = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    files.add("file" + (i + 1) + newLanguage.extension);
                }
            }
            tempCodeEditor.createProjectFromFiles(newLanguage, files, parts);
        }
    }

    public final LanguageChangeListener languageChangeListener = new LanguageChangeListener();

    /**
     * The result view currently attached to judgeRunner; null until the first loadJudgeCases
     * finishes its wait.
     */
    public ProblemSolveResultView caseJudgeListener;
    /**
     * Its lock guards dialogView, and loadJudgeCases waits on that lock.
     */
    public final ProblemCaseDialog judgeHolder = new ProblemCaseDialog();

    /**
     * Attached for the fragment's whole life: the per-case hooks do nothing, checkCaseResult
     * returns false, and only onAllCasesDone records a commit.
     */
    public final JudgeCallback judgeListener = new JudgeCallback() {
        @Override
        public void onJudgeStart(@NonNull final Language lang, @NonNull final List<SingleCaseData> caseDataList) {
        }

        @Override
        public void onCaseStart(@NonNull final Language lang, final int index, @NonNull final SingleCaseData caseData) {

        }

        @Override
        public boolean checkCaseResult(@NonNull final SingleCaseJudgeResult caseJudgeResult) {
            return false;
        }

        @Override
        public void onAllCasesDone(@NonNull final Language language, @NonNull final List<SingleCaseData> caseDataList, @NonNull final List<SingleCaseJudgeResult> caseJudgeResult) {
            // 记录提交
            Verdict commitStatus;
            // With no case results the commit counts as RUNTIME_ERROR; otherwise the last result's
            // verdict stands for the whole run, so results A then B give B's verdict.
            if (caseJudgeResult.isEmpty()) {
                commitStatus = Verdict.RUNTIME_ERROR;
            } else {
                final SingleCaseJudgeResult lastCaseJudgeResult = caseJudgeResult.get(CollectionsKt.getLastIndex(caseJudgeResult));
                commitStatus = lastCaseJudgeResult.commitStatus;
            }
            final CommitItem commitItem = new CommitItem(problemId, language, tempCodeEditor.getCodes(), commitStatus);
            final List<CommitItem> commits = CommitStore.getCommits(commitItem.getProblemId());
            synchronized (commits) {
                // Inserted at index 0 to keep the list newest first, with the add synchronized on
                // the list that CommitStore returns.
                commits.add(0, commitItem);
            }
            // Saved after the in-memory insert; the verdict is then passed to the main thread
            // through DispatchRunnable with code 4.
            commitItem.save();
            ThreadUtils.runOnMainThread(new DispatchRunnable(4, ProblemSolveFragment.this, commitStatus));
        }
    };

    public static final class FileTextReader implements Runnable {

        @Override
        public void run() {
        }

        /**
         * Returns the file text, or an empty string after reporting the exception when the read
         * throws, so an empty result may mean either an empty file or a failed read.
         */
        public static String readFileText(String absolutePath) {
            final String text;
            try {
                text = FileUtils.readTextFile(absolutePath);
            } catch (Throwable e) {
                DataReporter.reportException(e);
                return "";
            }
            return text;
        }

    }
}
