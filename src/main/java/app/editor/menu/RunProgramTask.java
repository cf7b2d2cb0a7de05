/*
 * Starts the activity that runs a Python project, chosen by whether the project was detected as a
 * graphics program. It first tells the host to hide its loading indicator. Then, only if the host
 * is still valid, it launches ProgramRunActivity for a console program or PyGraphicsActivity for a
 * graphics one. The first entry of filePaths is the main file in both cases.
 */
package app.editor.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.program_run.PyGraphicsActivity;

import java.util.ArrayList;
import java.util.List;

import app.core2.BasicApplication;
import app.compile.Language;
import app.config.Logger;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import c9.m_2;
import util.CollectionUtils;
import util.FileUtils;

public final class RunProgramTask
implements Runnable {
    public final PythonProjectTask task;
    public final boolean graphicProject;
    public final List filePaths;
    public final TkinterAwareProject project;

    public RunProgramTask(PythonProjectTask pythonProjectTask, boolean bl, List list, TkinterAwareProject tkinterAwareProject) {
        this.task = pythonProjectTask;
        this.graphicProject = bl;
        this.filePaths = list;
        this.project = tkinterAwareProject;
    }

    @Override
    public final void run() {
        PythonProjectTask pythonProjectTask = this.task;
        Project project = this.project;
        // Loading is hidden before the validity check, so the indicator goes away even when
        // nothing is launched.
        pythonProjectTask.menuHandler.notifyHost();
        if (pythonProjectTask.menuHandler.isContextValid()) {
            if (!this.graphicProject) {
                Context context = pythonProjectTask.menuHandler.getContext2();
                // When the task comes from openProject, the list is non-empty, because that method
                // only builds the run path when source files exist; get(0) would throw on an empty
                // list.
                String string = (String)this.filePaths.get(0);
                String string2 = project.projectDir.getAbsolutePath();
                if (context != null) {
                    Intent intent = new Intent(context, ProgramRunActivity.class);
                    intent.putExtra("current_language", Language.LANGUAGE_PYTHON);
                    // The list is copied into a new ArrayList because putStringArrayListExtra
                    // takes an ArrayList.
                    if (!CollectionUtils.isListEmpty(this.filePaths)) {
                        intent.putStringArrayListExtra("src_file_path_list", new ArrayList<>(this.filePaths));
                    }
                    intent.putExtra("main_file_path", string);
                    // The working directory is added only when the project path is non-empty.
                    if (!(string2 == null || string2.length() == 0)) {
                        intent.putExtra("work_dir_path", string2);
                    }
                    m_2.startActivity(context, intent);
                }
            } else {
                Context context = pythonProjectTask.menuHandler.getContext2();
                String string = (String)this.filePaths.get(0);
                Logger.error("PyActivityUtils",
                        "startThisActivity() called with: context = $context, mainFilePath = [" + string + "]");
                // A graphics program gets only the main file path, and only when that path passes
                // FileUtils.isFilePath; otherwise nothing starts.
                if (FileUtils.isFilePath(string)) {
                    Intent intent = new Intent();
                    // The component is built from the application instance, while the menu context
                    // is still the one used to start it.
                    intent.setComponent(new ComponentName(BasicApplication.instance, PyGraphicsActivity.class));
                    intent.putExtra("PY_MAIN_FILE_PATH", string);
                    m_2.startActivity(context, intent);
                }
            }
        }
    }
}
