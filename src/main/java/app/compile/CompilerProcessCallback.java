/*
 * Turns the exit of a compiler process into a task result. Success needs exit code 0 and a
 * non-empty file at resultPath; the task then receives that single path and the temporary file is
 * deleted. A process error, a non-zero exit or missing output each report COMPILER_ERROR.
 */
package app.compile;

import java.io.OutputStream;
import java.util.Collections;
import util.FileUtils;
import util.ProcessRunner;

public final class CompilerProcessCallback extends ProcessRunner.Callback {

    public final String resultPath;
    public final String tempPath;
    public final CompileTask task;

    public CompilerProcessCallback(String resultPath, CompileTask task, String tempPath, OutputStream out, OutputStream err) {
        super(null, out, err);
        this.resultPath = resultPath;
        this.task = task;
        this.tempPath = tempPath;
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR);
    }

    @Override
    public final void onExit(int exit) {
        super.onExit(exit);
        if (exit == 0) {
            if (FileUtils.isNonEmptyFilePath(this.resultPath)) {
                this.task.onCompileSucceeded(Collections.singletonList(resultPath));
                // The temporary file is removed only on this success path.
                FileUtils.deleteFile(tempPath);
                return;
            }
        }
        CompileInterpretTask.reportCompileFailed(this.task, CompileResult.COMPILER_ERROR);
    }

}
