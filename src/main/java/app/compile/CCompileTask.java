/*
 * C compile task: it passes its sources and paths to CompileTask with LANGUAGE_C and also keeps
 * sourcePath as its own field.
 */
package app.compile;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;

/**
 * C 语言编译任务
 */
public final class CCompileTask extends CompileTask<CCompileTask> {

    /**
     * Holds the same value that the constructor passes to the superclass.
     */
    @NonNull
    public final String sourcePath;

    public CCompileTask(
            @NonNull LinkedList sources,
            @NonNull String sourcePath,
            @NonNull File compilationInput,
            @NonNull File compileOutputDir,
            @NonNull File workDir,
            @NonNull EnvListener taskStatusListener
    ) {
        super(Language.LANGUAGE_C, sources, sourcePath, compilationInput, compileOutputDir, workDir, taskStatusListener);
        this.sourcePath = sourcePath;
    }
}
