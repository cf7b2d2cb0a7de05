/*
 * Handles the end of a C++ compile for a CppProject. Failure posts a DispatchRunnable of kind 4
 * and success a ViewTask of kind 3. Each is given this reporter, the CppCompileTask and the
 * project, and is posted through ThreadUtils with zero delay.
 */
package app.editor.menu;

import app.compile.CppCompileTask;
import app.compile.CompileTask;
import app.editor4.CppProject;
import app.filecontent.ViewTask;
import app.installer.CompileResultReporter;
import app.task.DispatchRunnable;
import util.ThreadUtils;

public final class ScanCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler owner;
    public final CppProject listener;

    public ScanCallback(CodeEditorMenuHandler owner, CppProject proj) {
        super();
        this.owner = owner;
        this.listener = proj;
    }

    @Override
    public final void onFailure(CompileTask task) {
        // The cast requires the reported task to be a CppCompileTask; any other type throws
        // ClassCastException.
        CppCompileTask compileTask = (CppCompileTask) task;
        ThreadUtils.postDelayed(new DispatchRunnable(this, compileTask, this.listener, 4), 0);
    }

    @Override
    public final void onSuccess(CompileTask task) {
        CppCompileTask compileTask = (CppCompileTask) task;
        ThreadUtils.postDelayed(new ViewTask(this, compileTask, this.listener, 3), 0);
    }
}
