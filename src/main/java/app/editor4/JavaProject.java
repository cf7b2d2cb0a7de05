/*
 * Adds classes and dex output directories to the shared build layout for Java projects. It builds
 * CompileOnlyTask instances from the source list and those directories, and uses a TalsaVikClient
 * language server. On resume and on onServerReady it pushes a configuration naming the
 * JavaCompiler API jar to the server. These pushes do nothing until initDirs has created the
 * client.
 */
package app.editor4;

import app.garvira.DispatchTask;
import app.garvira.LspClient;
import app.compile.CompileOnlyTask;
import app.compile.CompileTask;
import app.compile.EnvListener;
import app.compile.Language;
import app.config.Logger;
import app.lsp.TalsaVikClient;

import kotlin.jvm.internal.Intrinsics;

import javacompiler.task.JavaCompiler;

import util.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

public final class JavaProject extends TypedProject {
    public File classOutputDir;
    public File dexOutputDir;

    public JavaProject(String str) {
        super(str);
    }


    /**
     * Sends a one-entry map, bootstrap_jar_path mapped to the absolute path of JavaCompiler's API
     * jar, as a DispatchTask with code 0, and does nothing when no client exists. Failures while
     * dispatching are only logged; the map is built before the try, so a failure there propagates.
     */
    public final void notifyConfigurationChange() {
        int flags = JavaCompiler.DEFAULT_FLAG;
        Map newConfiguration = Collections.singletonMap("bootstrap_jar_path",
                JavaCompiler.getInstance().javaApiJar.getAbsolutePath());
        Intrinsics.checkNotNullExpressionValue(newConfiguration, "java.util.Collections.si…(pair.first, pair.second)");
        try {
            LspClient server = this.languageServer;
            if (server == null) return;
            Logger.debug("LSPClient",
                    "didConfigurationChange() called with: newConfiguration = " + newConfiguration);
            server.dispatch(new DispatchTask(0, newConfiguration, server));
        } catch (Throwable th) {
            Logger.logError(th);
        }
    }

    @Override
    public final <T extends CompileTask<?>> T createCompileTask(EnvListener<?> listener) {
        // All three locations must be set by initBuildDirs first. They are checked in the order
        // classOutputDir, dexOutputDir, error log, and the first missing one throws an
        // uninitialized-property exception.
        LinkedList files = this.listSourceFiles();
        File file = classOutputDir;
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "classOutputDir.absolutePath");
            File file2 = dexOutputDir;
            if (file2 != null) {
                String absolutePath2 = file2.getAbsolutePath();
                File logFile = getCompilerLogFile();
                File errorLogFile = compilerErrorLogFile;
                if (errorLogFile != null) {
                    CompileOnlyTask task = new CompileOnlyTask(files, absolutePath, absolutePath2,
                            logFile, errorLogFile, projectDir, listener);
                    task.project = this;
                    return (T) task;
                }
                Intrinsics.throwUninitializedPropertyAccessException("compilerInterpretErrorOutputLogFile");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dexOutputDir");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("classOutputDir");
        throw null;
    }

    @Override
    public final void onServerReady() {
        notifyConfigurationChange();
    }


    @Override
    public final Language getLanguage() {
        return Language.LANGUAGE_JAVA;
    }

    @Override
    public final void initBuildDirs() {
        // super runs first because it sets buildOutputDir, under which classes and dex are
        // created.
        super.initBuildDirs();
        classOutputDir = new File(buildOutputDir, "classes");
        FileUtils.ensureDirectory(classOutputDir);
        dexOutputDir = new File(buildOutputDir, "dex");
        FileUtils.ensureDirectory(dexOutputDir);
    }

    @Override
    public final LspClient createLanguageServer() {
        return new TalsaVikClient();
    }

    @Override
    public final void onResume() {
        // The configuration is dispatched right after the start task, whether or not the server is
        // already running by then.
        this.startLanguageServer();
        this.notifyConfigurationChange();
    }
}
