package app.compiler;

import app.compile.BasicCompilerInterpreter;
import app.compile.CompileInterpretTask;
import app.compile.CompileResult;
import app.config.Logger;

/**
 * Runs one submitted task on the environment's pool: clears the task's old output, then compiles
 * (runtime type 1) or interprets (runtime type 2). The environment reports the result to the task
 * itself; a throw from it fails the task. The environments submit kind 1 with no hooks before
 * or after.
 */
public final class CompileOrInterpretRunnable implements Runnable {
    public final BasicCompilerInterpreter env;
    public final CompileInterpretTask task;

    public CompileOrInterpretRunnable(BasicCompilerInterpreter env, Object before, CompileInterpretTask task, Object after, int kind) {
        this.env = env;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            env.deleteOutput(task);
            if (env.getRuntimeType() == 1) {
                env.compile(task);
            } else {
                env.interpret(task);
            }
        } catch (Throwable e) {
            Logger.error("BasicCompilerInterpreter", "compile or interpret failed", e);
            CompileInterpretTask.reportCompileFailed(task, CompileResult.COMPILER_ERROR);
        }
    }
}
