/*
 * Install listener that starts a Python project once the environment is ready. onSucceed moves to
 * a background thread and waits up to two seconds on the project's graphics-detection latch. It
 * then reads isTkinterProject and posts a RunProgramTask with that flag, the source paths and the
 * project. onFailed instead posts a TaskRunnable with the language, status and project.
 * openProject calls onSucceed directly when no install is needed.
 */
package app.editor.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.compile.InstallStatus;
import app.compile.Language;
import app.compile.NoOpInstallListener;
import app.config.Logger;
import app.editor4.TkinterAwareProject;
import util.BackgroundExecutor;
import util.ThreadUtils;

public final class PythonProjectTask
extends NoOpInstallListener {
    public final CodeEditorMenuHandler menuHandler;
    public final TkinterAwareProject project;
    /**
     * Holds the absolute source paths from openProject; RunProgramTask takes the first as the main
     * file.
     */
    public final List filePaths;

    public PythonProjectTask(CodeEditorMenuHandler codeEditorMenuHandler, TkinterAwareProject tkinterAwareProject, ArrayList list) {
        this.menuHandler = codeEditorMenuHandler;
        this.project = tkinterAwareProject;
        this.filePaths = list;
    }

    @Override
    public final void onFailed(Language language, InstallStatus installStatus, Throwable throwable) {
        super.onFailed(language, installStatus, throwable);
        TkinterAwareProject tkinterAwareProject = this.project;
        // Posted with zero delay rather than run inline; the failure handling itself lives in
        // TaskRunnable.
        ThreadUtils.postDelayed(new TaskRunnable(this, language, installStatus, tkinterAwareProject, 1), 0L);
    }

    @Override
    public final void onSucceed(Language language, InstallStatus installStatus) {
        super.onSucceed(language, installStatus);
        // Waiting on the latch blocks, so it runs on BackgroundExecutor and only the launch is
        // posted back through ThreadUtils.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                PythonProjectTask pythonProjectTask = PythonProjectTask.this;
                TkinterAwareProject tkinterAwareProject = pythonProjectTask.project;
                Logger.error("PythonCodeProject",
                        "waitGraphicsDetect() called with: waitTimeMills = 2000, tkinterDetectTaskWaitCountDownLatch="
                        + tkinterAwareProject.graphicDetectLatch);
                // Give the graphics (tkinter) detection up to two seconds to finish
                try {
                    CountDownLatch countDownLatch = tkinterAwareProject.graphicDetectLatch;
                    // A null latch means no wait. A timed-out await returns normally, and the run
                    // continues with whatever isTkinterProject holds at that point.
                    if (countDownLatch != null) {
                        countDownLatch.await(2000L, TimeUnit.MILLISECONDS);
                    }
                }
                catch (Throwable throwable) {
                    Logger.exception(throwable);
                }
                boolean isGraphicProject = tkinterAwareProject.isTkinterProject;
                Logger.error("DefaultMenuClickListene", "runPython() called with: isGraphicProject = [" + isGraphicProject + "]");
                List filePaths = pythonProjectTask.filePaths;
                TkinterAwareProject project = pythonProjectTask.project;
                ThreadUtils.postDelayed(new RunProgramTask(pythonProjectTask, isGraphicProject, filePaths, project), 0L);
            }
        });
    }
}
