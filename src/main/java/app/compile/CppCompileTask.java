/*
 * C++ counterpart of the C task: the same arguments go to CompileTask with LANGUAGE_CPP, and
 * sourcePath is also kept as its own field.
 */
package app.compile;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;

public final class CppCompileTask extends CompileTask<CppCompileTask> {

    @NonNull
    public final String sourcePath;

    public CppCompileTask(
            @NonNull LinkedList sources,
            @NonNull String sourcePath,
            @NonNull File compilationInput,
            @NonNull File compileOutputDir,
            @NonNull File workDir,
            @NonNull EnvListener taskStatusListener
    ) {
        super(Language.LANGUAGE_CPP, sources, sourcePath, compilationInput, compileOutputDir, workDir, taskStatusListener);
        this.sourcePath = sourcePath;
    }
}
