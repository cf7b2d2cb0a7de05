/*
 * Handles the end of a Java compile for a JavaProject. Failure posts a ViewTask of kind 2. Success
 * scans the directory named by the task's errorMessage field for a class with a main method, then
 * posts a TaskRunnable of kind 0, which starts the program with that class name.
 */
package app.editor.menu;

import android.text.TextUtils;

import java.io.File;

import app.compile.CompileOnlyTask;
import app.compile.CompileTask;
import app.editor4.JavaProject;
import app.filecontent.ViewTask;
import app.installer.CompileResultReporter;
import util.FileUtils;
import util.ThreadUtils;

public final class ProgramInstallCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler owner;
    public final JavaProject listener;

    public ProgramInstallCallback(CodeEditorMenuHandler owner, JavaProject proj) {
        super();
        this.owner = owner;
        this.listener = proj;
    }

    @Override
    public final void onFailure(CompileTask task) {
        // The cast requires the reported task to be a CompileOnlyTask; any other type throws
        // ClassCastException.
        CompileOnlyTask compileTask = (CompileOnlyTask) task;
        ThreadUtils.postDelayed(new ViewTask(this, compileTask, this.listener, 2), 0);
    }

    @Override
    public final void onSuccess(CompileTask task) {
        CompileOnlyTask compileTask = (CompileOnlyTask) task;
        // Look for a class with a main method, falling back to "Main"
        String[] mainClass = new String[1];
        // On success, the task's errorMessage field is used as the directory to scan, and the
        // finder fills the one-slot array.
        FileUtils.anyFileMatches(new File(compileTask.errorMessage), new MainClassNameFinder(mainClass));
        if (TextUtils.isEmpty(mainClass[0])) {
            mainClass[0] = "Main";
        }
        // TaskRunnable kind 0 reads this reporter's owner, the task's compileArgs as the dex
        // directory, the chosen class name and the project.
        ThreadUtils.postDelayed(new TaskRunnable(this, compileTask, mainClass[0], this.listener, 0), 0);
    }
}
