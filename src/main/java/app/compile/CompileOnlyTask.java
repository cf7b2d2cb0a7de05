/*
 * Java-only task that keeps the compiler arguments and adds PrintWriter views over the base task's
 * two output streams.
 */
package app.compile;

import java.io.File;
import java.io.PrintWriter;
import java.util.LinkedList;

public final class CompileOnlyTask extends CompileTask<CompileOnlyTask> {
    public final boolean isCompileOnly;
    public String compileArgs;
    public PrintWriter outWriter;
    public PrintWriter errorWriter;

    public CompileOnlyTask() {
        super(null, null, null, null, null, null, null);
        throw null;
    }

    /**
     * Always fixes the language to Java and marks the task as compile-only.
     */
    public CompileOnlyTask(
            LinkedList files,
            String compileInfo,
            String compileArgs,
            File sourceFile,
            File targetFile,
            File workDir,
            EnvListener resultCallback) {
        super(
                Language.LANGUAGE_JAVA,
                files,
                compileInfo,
                sourceFile,
                targetFile,
                workDir,
                resultCallback);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDir, "workDir");
        this.isCompileOnly = true;
        this.compileArgs = compileArgs;
    }

    /**
     * The base setup must run first, since outputStream() and errorStream() throw until it has
     * created the collectors. When the source and target paths match, both writers wrap the same
     * collector.
     */
    @Override
    public final void prepareStreams() {
        super.prepareStreams();
        this.outWriter = new PrintWriter(outputStream());
        this.errorWriter = new PrintWriter(errorStream());
    }
}
