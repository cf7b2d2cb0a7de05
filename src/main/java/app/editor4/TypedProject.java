/*
 * Narrows a project's generic task factory to compile tasks. createTask passes its observer to
 * createCompileTask, and the observer must also be an EnvListener or the cast throws
 * ClassCastException.
 */
package app.editor4;

import app.compile.ChangeObserver;
import app.compile.CompileInterpretTask;
import app.compile.CompileTask;
import app.compile.EnvListener;

public abstract class TypedProject extends Project {
    public TypedProject(String projectPath) {
        super(projectPath);
    }

    public abstract <T extends CompileTask<?>> T createCompileTask(EnvListener<?> listener);

    @Override
    public final <T extends CompileInterpretTask> T createTask(ChangeObserver<T> listener) {
        return (T) createCompileTask((EnvListener<?>) listener);
    }
}
