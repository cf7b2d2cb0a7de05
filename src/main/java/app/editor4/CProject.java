/*
 * Supplies the C variant of a native project. Compile tasks are CCompileTask instances over every
 * source file, writing into the native output directory, and editing support comes from a
 * CppCodeProjectA client.
 */
package app.editor4;

import app.garvira.CppCodeProjectA;
import app.garvira.LspClient;
import app.compile.CCompileTask;
import app.compile.CompileTask;
import app.compile.EnvListener;
import app.compile.Language;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedList;

public final class CProject extends NativeProject {
    public CProject(String str) {
        super(str);
    }

    @Override
    public final <T extends CompileTask<?>> T createCompileTask(EnvListener<?> listener) {
        LinkedList files = this.listSourceFiles();
        File file = outputDir;
        if (file != null) {
            // Needs initBuildDirs to have set outputDir. The single compiler log file fills both
            // log arguments, and the task keeps a link back to this project.
            CCompileTask task = new CCompileTask(files, file.getAbsolutePath(), getCompilerLogFile(),
                    getCompilerLogFile(), projectDir, listener);
            task.project = this;
            return (T) task;
        }
        Intrinsics.throwUninitializedPropertyAccessException("outputFile");
        throw null;
    }

    @Override
    public final Language getLanguage() {
        return Language.LANGUAGE_C;
    }

    @Override
    public final LspClient createLanguageServer() {
        return new CppCodeProjectA();
    }
}
