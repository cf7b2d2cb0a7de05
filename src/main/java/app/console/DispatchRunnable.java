/*
 * A single Runnable that does one of several UI tasks, chosen by the kind code given at
 * construction. The target is cast to the type that code expects, so a kind paired with the wrong
 * target fails with ClassCastException when run. Codes 0 to 6 are fixed tasks. Any other code
 * treats the target as a plain Runnable, runs it, and logs anything it throws.
 */
package app.console;

import android.text.Layout;

import app.adapter.SimpleRecyclerAdapter;

import app.compile.Language;
import app.editor2.CodeExamplesFragment;
import app.loading2.LoadingLayout;
import app.config.Logger;

import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.vide.problem_judge.problem.Problem;
import com.prinovik.vide.view.code_editor.CodeLineShowView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import problem.ui.ProblemSolveFragment;
import problem.ui.ProblemSolveRunnable;

import util.ThreadUtils;

public final class DispatchRunnable implements Runnable {

    /**
     * 0 measures the console layout, 1 ends example loading, 2 sets up problem solving, 3 syncs
     * the line-number scroll, 4 hides the file-list button, 5 shows loaded content, 6 refreshes an
     * adapter, and anything else runs target.
     */
    public final int kind;

    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                JavaConsoleView.CursorToEndWatcher cursorToEndWatcher = (JavaConsoleView.CursorToEndWatcher) this.target;
                Layout layout = cursorToEndWatcher.view.getLayout();
                if (layout != null) {
                    // Stores the full text layout height in pixels; GestureHandler subtracts the
                    // view height from it to get the scroll limit. Before the first layout,
                    // getLayout is null and nothing changes.
                    cursorToEndWatcher.view.visibleLineCount = layout.getHeight();
                    return;
                }
                return;

            case 1:
                CodeExamplesFragment codeExamplesFragment = (CodeExamplesFragment) this.target;
                Intrinsics.checkNotNullParameter(codeExamplesFragment, "this$0");
                // Clears the loading flag and stops the swipe spinner, so a new refresh can start.
                codeExamplesFragment.finishLoading();
                codeExamplesFragment.isLoading = false;
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout = codeExamplesFragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                return;

            case 2:
                ProblemSolveFragment problemSolveFragment = (ProblemSolveFragment) this.target;
                int defaultFlag = ProblemSolveFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(problemSolveFragment, "this$0");
                // Setup runs before the templates are loaded, then the follow-up
                // ProblemSolveRunnable is queued with zero delay rather than run inline.
                problemSolveFragment.new SetupRunnable().run();
                Problem problem = problemSolveFragment.problem;
                // With no problem loaded, languageCodes is left unchanged, but the follow-up is
                // still queued.
                if (problem != null) {
                    // Starter code per language comes from templateCFilePath to templatePythonFilePath in this fixed
                    // order.
                    problemSolveFragment.languageCodes.put(Language.LANGUAGE_C, ProblemSolveFragment.FileTextReader.readFileText(problem.templateCFilePath));
                    problemSolveFragment.languageCodes.put(Language.LANGUAGE_CPP, ProblemSolveFragment.FileTextReader.readFileText(problem.templateCppFilePath));
                    problemSolveFragment.languageCodes.put(Language.LANGUAGE_JAVA, ProblemSolveFragment.FileTextReader.readFileText(problem.templateJavaFilePath));
                    problemSolveFragment.languageCodes.put(Language.LANGUAGE_PYTHON, ProblemSolveFragment.FileTextReader.readFileText(problem.templatePythonFilePath));
                }
                ThreadUtils.postDelayed(new ProblemSolveRunnable(problemSolveFragment, 0), 0L);
                return;

            case 3:
                CodesEditor editor2 = (CodesEditor) this.target;
                // Align the line number view vertically with the code text.
                CodeLineShowView lineNumberView = editor2.lineNumberView;
                // The line-number view keeps its own horizontal offset; only the vertical offset
                // is copied from the code text.
                int scrollX = lineNumberView.getScrollX();
                int scrollY = editor2.codeEditText.getScrollY();
                // scrollEnabled is true only for the duration of this scrollTo.
                lineNumberView.scrollEnabled = true;
                lineNumberView.scrollTo(scrollX, scrollY);
                lineNumberView.scrollEnabled = false;
                return;

            case 4:
                CodeEditorMenuLayout codeEditorMenuFragment = (CodeEditorMenuLayout) this.target;
                int i2 = CodeEditorMenuLayout.DEFAULT_STATE;
                codeEditorMenuFragment.setCodeFileListBtnVisible(false);
                return;

            case 5:
                LoadingLayout loadingLayout = (LoadingLayout) this.target;
                int i3 = LoadingLayout.NO_TYPE;
                Intrinsics.checkNotNullParameter(loadingLayout, "this$0");
                loadingLayout.showContent();
                // The content is shown before the loading component is dismissed.
                loadingLayout.loadingComponent.dismiss();
                return;

            case 6:
                ((SimpleRecyclerAdapter) this.target).notifyDataSetChanged();
                return;

            default:
                Runnable task = (Runnable) this.target;
                WeakHashMap<String, Pattern> warmPatternCache = ThreadUtils.patternCache;
                // Catching Throwable stops a failing task from escaping run; the failure is only
                // logged.
                try {
                    task.run();
                } catch (Throwable th) {
                    Logger.logThrowable(th);
                }
                return;
        }
    }
}
