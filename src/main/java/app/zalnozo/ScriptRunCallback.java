package app.zalnozo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import app.compile.CompileInterpretTask;
import app.compile.CompileResult;
import app.compile.InterpretTaskBean;
import util.ProcessRunner;

/**
 * Streams a Python run's input and output and ends the task with the process: exit code 0
 * succeeds, any other code or a failure to start fails it with the collected error output.
 */
public final class ScriptRunCallback extends ProcessRunner.Callback {
    public final InterpretTaskBean task;

    public ScriptRunCallback(InterpretTaskBean task, InputStream input, OutputStream output, OutputStream error) {
        super(input, output, error);
        this.task = task;
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR);
    }

    @Override
    public final void onExit(int exitCode) {
        super.onExit(exitCode);
        if (exitCode == 0) {
            task.onCompileSucceeded(Collections.emptyList());
        } else {
            CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR);
        }
    }
}
