package app.filecontent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.pycoding.R;

import java.io.File;

import app.compile.CompileOnlyTask;
import app.compile.CppCompileTask;
import app.editor.menu.ProgramInstallCallback;
import app.editor.menu.ScanCallback;
import app.editor4.CppProject;
import app.editor4.JavaProject;
import problem.ui.ProblemContentFragment;

/**
 * One runnable for several posted view jobs, chosen by kind; what first, second and third hold depends on
 * it: 1 shows a problem's rendered statement (ProblemContentFragment, its root view, the TextView),
 * 2 shows a failed Java compile (ProgramInstallCallback, CompileOnlyTask, JavaProject), 3 runs a compiled
 * C++ project (ScanCallback, CppCompileTask, CppProject).
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ProblemContentFragment fragment = (ProblemContentFragment) first;
                View root = (View) second;
                TextView contentView = (TextView) third;
                // A fragment that left its screen meanwhile shows nothing.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                ViewGroup container = root.findViewById(R.id.problem_content_layout);
                container.removeAllViews();
                container.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return;
            }
            case 2: {
                ProgramInstallCallback callback = (ProgramInstallCallback) first;
                CompileOnlyTask compileTask = (CompileOnlyTask) second;
                JavaProject project = (JavaProject) third;
                // Hides the loading state, then shows the compiler's message for the project.
                callback.owner.notifyHost();
                callback.owner.showInputDialog(project, compileTask.compileInfo);
                return;
            }
            case 3: {
                ScanCallback callback = (ScanCallback) first;
                CppCompileTask compileTask = (CppCompileTask) second;
                CppProject project = (CppProject) third;
                BackgroundTask.runNativeProgram(callback.owner, project, new File(compileTask.errorMessage),
                        compileTask.language);
                return;
            }
        }
    }
}
