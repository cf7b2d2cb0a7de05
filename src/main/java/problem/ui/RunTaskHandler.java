/*
 * A compile listener for CCompileTask tasks. When a task is added, it queues the task's work on
 * the fragment's single judge thread. When the task is removed, it posts a UiTaskRunnable with
 * code 3 to the main thread.
 */
package problem.ui;

import androidx.annotation.NonNull;

import app.compile.CCompileTask;
import app.compile.CompileTask;
import app.compile.NoOpCompileListener;
import app.launch.UiTaskRunnable;
import app.editor4.Project;
import app.editor4.TypedProject;
import app.task.DispatchRunnable;
import util.ThreadUtils;

public final class RunTaskHandler extends NoOpCompileListener {
    @NonNull
    public final ProblemSolveFragment fragment;
    @NonNull
    public final Project codeProject;

    public RunTaskHandler(final ProblemSolveFragment fragment, @NonNull final Project codeProject) {
        this.fragment = fragment;
        this.codeProject = codeProject;
    }

    @Override
    public void onAdded(@NonNull final CompileTask task) {
        // 执行
        final CCompileTask compileTaskBean = (CCompileTask) task;
        // Runs on judgeExecutor behind any work already queued there; the cast throws if the
        // project is not a TypedProject.
        fragment.judgeExecutor.execute(new DispatchRunnable(fragment, compileTaskBean, (TypedProject) codeProject, 3));
    }

    @Override
    public void onRemoved(@NonNull final CompileTask task) {
        // The cast requires every task given to this handler to be a CCompileTask.
        final CCompileTask compileTaskBean = (CCompileTask) task;
        ThreadUtils.runOnMainThread(new UiTaskRunnable(3, fragment, compileTaskBean));
    }
}
