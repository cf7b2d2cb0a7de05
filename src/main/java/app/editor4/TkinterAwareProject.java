/*
 * Python project that tracks whether its code uses a graphical toolkit. A cheap substring check
 * runs whenever code content is updated, while a fuller detection runs the project through the
 * Python interpreter on a shared background handler and inspects the output.
 * scheduleGraphicDetectTask debounces that detection and hands out a CountDownLatch that callers
 * can await; the detection run releases the latch it claimed when it started. The project also
 * sets up a Python language server, an LSP cache directory, and the interpret task used for
 * detection.
 */
package app.editor4;

import android.os.Handler;
import android.os.HandlerThread;

import app.garvira.LspClient;
import app.compile.ChangeObserver;
import app.compile.CompileInterpretTask;
import app.compile.CompilerInterpreterManager;
import app.compile.InterpretTaskBean;
import app.compile.Language;
import app.compile.LoggingTaskListener;
import app.compile.ResultCallback;
import app.config.Logger;
import app.lsp.PylspLauncher;
import app.zalnozo.PythonInterpreter;

import util.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

/**
 * 能检测是否为包含图形界面的项目 Python 项目
 */
public final class TkinterAwareProject extends Project {

    // 用于后台执行 tkinter 检测任务的 Handler
    // 当有新的 event 事件到来之后 , 将之前的 Task 清除 , 再根据 event 事件抛出时间安排新的任务
    public static final Handler tkinterHandler;

    static {
        // One handler thread serves every instance; it is started once when the class loads and is
        // not quit anywhere here.
        HandlerThread detectHandlerThread = new HandlerThread("tkinterDetectHandlerThread");
        detectHandlerThread.start();
        tkinterHandler = new Handler(detectHandlerThread.getLooper());
    }

    // LSP Server 使用的缓存文件存放目录
    public File lspCacheDir;
    // 第一个代码源文件
    public File firstCodeFile;

    public TkinterAwareProject(String projectDir) {
        super(projectDir);
    }

    /**
     * Both updateCodes and the detection result write this flag, so whichever wrote last wins;
     * volatile makes each write visible across threads.
     */
    public volatile boolean isTkinterProject;
    /**
     * Each instance has a single Runnable, so removeCallbacks in scheduleGraphicDetectTask drops a
     * pending run of this project without touching other projects.
     */
    public final Runnable detectTask = new Runnable() {

        @Override
        public void run() {
            Logger.e("PythonCodeProject", "tkinterDetectTask run() called");
            // This run claims the latch current when it starts and releases only that one.
            final CountDownLatch runLatch;
            synchronized (TkinterAwareProject.this) {
                // Claims the latch under the same lock that scheduleGraphicDetectTask uses. A
                // later schedule therefore sees this latch as running and creates a fresh one
                // instead of reusing it.
                runLatch = graphicDetectLatch;
                runningLatch = runLatch;
            }
            try {
                // Submits an interpret task over the project's sources, built by createTask; the
                // listener supplies newlineInput through describeResult and receives the finished
                // task in attachTask.
                PythonInterpreter.INSTANCE.submit(createTask(new LoggingTaskListener<InterpretTaskBean>() {
                    @Override
                    public String describeResult(InterpretTaskBean taskBean) {
                        return newlineInput;
                    }

                    @Override
                    public void attachTask(CompileInterpretTask interpretTaskBean) {
                        String compileInterpretInfo = interpretTaskBean.compileInfo;
                        Logger.e("PythonCodeProject",
                                "tkinter detect task end with compileInterpretInfo = "
                                        + compileInterpretInfo);
                        // The flag is true only when the interpreter output contains that exact
                        // line; any other wording leaves it false.
                        isTkinterProject = compileInterpretInfo.contains(
                                "import _tkinter # If this fails your Python may not be configured for Tk");
                        // The latch claimed when this run started is released, and the field is
                        // cleared only if no newer detection has replaced it since.
                        if (runLatch != null) {
                            runLatch.countDown();
                        }
                        synchronized (TkinterAwareProject.this) {
                            // A schedule made after this run started has already replaced the
                            // field with a new latch, which must stay for the run that will
                            // release it.
                            if (graphicDetectLatch == runLatch) {
                                graphicDetectLatch = null;
                            }
                        }
                    }
                }));
            } catch (Throwable e) {
                // 检测任务提交失败时忽略
            }
        }
    };

    /**
     * Null when no detection is pending; anyone awaiting it waits until the run that claimed it
     * reports a result.
     */
    public volatile CountDownLatch graphicDetectLatch;

    // The latch most recently claimed by a started detection run; guarded by this.
    private CountDownLatch runningLatch;

    @Override
    public final void initLanguageServer() {
        super.initLanguageServer();
        LinkedList<File> source2CompileFileList = listSourceFiles();
        // Null when the project has no source files.
        firstCodeFile = source2CompileFileList.isEmpty() ? null : source2CompileFileList.get(0);
    }

    @Override
    public final <T extends CompileInterpretTask> T createTask(ChangeObserver<T> observer) {
        LinkedList<File> source2CompileFileList = listSourceFiles();
        File compileOutputFile = getCompilerLogFile();
        // The observer is cast to ResultCallback, so it must implement that interface too; output
        // and errors go to the project's compiler log files.
        CompileInterpretTask task = new InterpretTaskBean(source2CompileFileList, compileOutputFile,
                compilerErrorLogFile, projectDir, (ResultCallback) observer);
        // Links the task back to this project.
        task.project = this;
        return (T) task;
    }

    public final void scheduleGraphicDetectTask(long costTimeMills) {
        // Nothing is scheduled, and no latch is created, until the Python interpreter is ready.
        if (!CompilerInterpreterManager.Holder.INSTANCE.isReady(Language.LANGUAGE_PYTHON)) {
            return;
        }
        synchronized (this) {
            // Drops a pending run, so a burst of changes collapses into one detection.
            tkinterHandler.removeCallbacks(detectTask);
            // Callers can await this latch until the scheduled detection reports its result.
            // A latch not yet claimed by a run is kept for the detection that replaces it.
            if (graphicDetectLatch == null || graphicDetectLatch == runningLatch) {
                // Example: schedule A creates L1. A second schedule before A's run keeps L1, so
                // its waiters are released by the replacing run. A schedule after a run has
                // claimed L1 sees graphicDetectLatch == runningLatch and creates L2.
                graphicDetectLatch = new CountDownLatch(1);
            }
            // 保底在 50 ms 后执行任务
            if (costTimeMills < 50) {
                // Waits out the remainder of 50 ms: a cost of 20 delays 30 ms, while 50 or more,
                // as passed by onServerReady and onResume, posts at once.
                tkinterHandler.postDelayed(detectTask, 50 - costTimeMills);
            } else {
                tkinterHandler.post(detectTask);
            }
        }
        Logger.e("PythonCodeProject",
                "scheduleGraphicDetectTask() called with: costTimeMills = " + costTimeMills);
    }

    @Override
    public final void onServerReady() {
        scheduleGraphicDetectTask(50);
    }

    @Override
    public final Language getLanguage() {
        return Language.LANGUAGE_PYTHON;
    }

    @Override
    public final LspClient createLanguageServer() {
        return new PylspLauncher();
    }

    @Override
    public final void initBuildDirs() {
        super.initBuildDirs();
        // Created inside the build directory after the base class has set up its own directories.
        lspCacheDir = new File(getBuildDir(), "lsp_cache");
        FileUtils.ensureDirectory(lspCacheDir);
    }

    @Override
    public final void onFileChanged(long fileModificationTimeMills, String codeFilePathRelativeProject, String contentSnapshot) {
        // The modification time is passed as the cost; a millisecond timestamp is far above 50, so
        // the detection is posted at once.
        scheduleGraphicDetectTask(fileModificationTimeMills);
    }

    @Override
    public final void updateCodes(String codeFilePath, String contentSnapshot) {
        // Quick substring check on the in-memory snapshot; it overwrites any earlier detection
        // result until the next detection run reports.
        isTkinterProject = contentSnapshot.contains("import turtle")
                || contentSnapshot.contains("import tkinter")
                || contentSnapshot.contains("from tkinter import")
                || contentSnapshot.contains("from turtle import");
        Logger.e("PythonCodeProject", "onCodeMemoryContentChanged() called with: codeFilePath = "
                + codeFilePath + ", isTkinterProject=" + isTkinterProject);
    }

    @Override
    public final void onResume() {
        // Restarts the language server and schedules detection with no extra delay.
        startLanguageServer();
        scheduleGraphicDetectTask(50);
    }

    /**
     * 10240 characters, "1\n" repeated 5 * 1024 times; the detection listener returns this from
     * describeResult.
     */
    private final static String newlineInput = kotlin.text.StringsKt.repeat("1\n", 5 * 1024);
}
