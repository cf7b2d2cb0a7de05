/*
 * Handles the end of a compile for a CProject. Both outcomes put this reporter, the CCompileTask
 * and the project into a runnable and post it through ThreadUtils with zero delay. Failure posts a
 * DispatchRunnable of kind 2, and success posts a BackgroundTask of kind 5.
 */
package app.editor.menu;

import app.compile.CCompileTask;
import app.compile.CompileTask;
import app.course.DispatchRunnable;
import app.editor4.CProject;
import app.filecontent.BackgroundTask;
import app.installer.CompileResultReporter;
import util.ThreadUtils;

public final class ClassesLoadCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler owner;
    public final CProject listener;

    public ClassesLoadCallback(CodeEditorMenuHandler owner, CProject proj) {
        super();
        this.owner = owner;
        this.listener = proj;
    }

    @Override
    public final void onFailure(CompileTask task) {
        // The cast requires the reported task to be a CCompileTask; any other CompileTask type
        // throws ClassCastException here.
        CCompileTask compileTask = (CCompileTask) task;
        ThreadUtils.postDelayed(new DispatchRunnable(this, compileTask, this.listener, 2), 0);
    }

    @Override
    public final void onSuccess(CompileTask task) {
        CCompileTask compileTask = (CCompileTask) task;
        ThreadUtils.postDelayed(new BackgroundTask(this, compileTask, this.listener, 5), 0);
    }
}
