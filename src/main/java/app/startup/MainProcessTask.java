/*
 * Main-process launch task, run after the root test, that sets up code project storage, the pool
 * of free temp-file numbers, code templates and the code example store. It subscribes the
 * install-result reporter to the compiler manager and initializes the project stores. It then
 * rebuilds CodeProjectManager.pendingIndexes from the last opened editor files. Template loading
 * and the example report task are handed to their executors, and the example MMKV store is opened
 * only after its directory is ensured.
 */
package app.startup;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import app.compile.CompilerInterpreterManager;

import app.codeproject.CodeProjectManager;

import app.codetemplate.CodeTemplateManager;

import app.garvira.DispatchTask;

import app.config.Logger;

import codeexample.CodeExampleLoader;

import app.examples.BasicStaticResourceManager;

import app.launch.LaunchStage;
import app.launch.LaunchTask;
import app.launch.ProcessType;

import report.CompileEnvInstallResultReporter;

import app.task.ReportTask;

import com.prinovik.vide.view.code_editor.EditorDataSaver;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;


public final class MainProcessTask extends LaunchTask {
    @Override
    public final String getName() {
        return "MainProcessTask";
    }

    @Override
    public final ProcessType getProcessType() {
        return ProcessType.MAIN;
    }

    @Override
    public final LaunchStage getStage() {
        return LaunchStage.ON_CREATE_AFTER_ROOT_TEST;
    }

    @Override
    public final void onExecute(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        CompileEnvInstallResultReporter compileEnvInstallResultReporter = CompileEnvInstallResultReporter.INSTANCE;
        manager.installDispatcher.addListener(compileEnvInstallResultReporter);
        CodeProjectManager.codeProjectStore.initialize();
        CodeProjectManager.tempCodeCache.initialize();
        try {
            String str = EditorDataSaver.TAG;
            Iterable lastOpeningFiles = EditorDataSaver.InstanceHolder.INSTANCE.getLastOpeningFiles();
            Intrinsics.checkNotNullExpressionValue(lastOpeningFiles, "getInstance().lastOpenFilePathList");
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : lastOpeningFiles) {
                String fileName = FileUtils.getFileName((String) obj2);
                Intrinsics.checkNotNullExpressionValue(fileName, "getFileName(tempFilePath)");
                // Only temp files whose name starts with file_ take part in the numbering.
                if (fileName.startsWith("file_")) {
                    arrayList.add(obj2);
                }
            }
            int maxidx = 0;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // maxidx starts at 0, so with no such files the array below is empty and nothing
                // is queued.
                maxidx = Math.max(maxidx, CodeProjectManager.parseFileIndex((String) it.next()));
            }
            // Mark indexes in use, then queue the free ones (1-based)
            boolean[] zArr = new boolean[maxidx];
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                int idx = CodeProjectManager.parseFileIndex((String) it2.next());
                // Indexes below 1 are ignored. For example, if the files parse to 1 and 3, maxidx
                // is 3 and the array becomes true, false, true, so only 2 is queued. Numbers past
                // the largest are never queued here.
                if (1 <= idx && idx <= maxidx) {
                    zArr[idx - 1] = true;
                }
            }
            int pendingIdx = 0;
            for (boolean used : zArr) {
                int i = pendingIdx + 1;
                // Guards the counter against int wraparound.
                if (pendingIdx < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                if (!used) {
                    CodeProjectManager.pendingIndexes.add(Integer.valueOf(pendingIdx + 1));
                }
                pendingIdx = i;
            }
        } catch (Throwable e) {
            // Any failure while reading or parsing is logged and startup goes on, so
            // pendingIndexes may hold only part of the free numbers.
            Logger.printException(e);
        }
        CodeTemplateManager codeTemplateManager = CodeTemplateManager.lock;
        Logger.debug("CodeTemplateManager", "init() called with: context = " + app + ", isInited = " + CodeTemplateManager.initialized);
        // Template initialization runs on the template manager's executor, not on this thread.
        CodeTemplateManager.executor.execute(new DispatchTask(3, codeTemplateManager, app));

        BasicStaticResourceManager basicStaticResourceManager = CodeExampleLoader.INSTANCE;
        basicStaticResourceManager.dataSaverFile = CodeExampleLoader.codeExamplesDir;
        File file = basicStaticResourceManager.dataSaverFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverFile");
            throw null;
        }
        // The example directory is created if it is missing, before MMKV is pointed at it below.
        if (!FileUtils.isExistingDirectory(file)) {
            File file2 = basicStaticResourceManager.dataSaverFile;
            if (file2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataSaverFile");
                throw null;
            }
            FileUtils.ensureDirectory(file2);
        }
        File file3 = basicStaticResourceManager.dataSaverFile;
        if (file3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverFile");
            throw null;
        }
        // The example store is an MMKV instance with ID CodeExampleManager, kept in that
        // directory. It is assigned before the report task that receives the manager is queued.
        basicStaticResourceManager.kvStore = MMKV.mmkvWithID("CodeExampleManager", file3.getAbsolutePath());
        basicStaticResourceManager.executor.execute(new ReportTask(4, basicStaticResourceManager));
    }
}
