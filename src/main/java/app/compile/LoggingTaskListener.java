package app.compile;

import androidx.annotation.NonNull;

/**
 * A [ResultCallback] implementation that does nothing.
 *
 * @param T The concrete subtype of the compilation task.
 */
public abstract class LoggingTaskListener <T extends InterpretTask<T>> implements ResultCallback<T> {

    /**
     * The body is empty: task changes are neither logged nor forwarded.
     */
    @Override
    public void onChanged(@NonNull T compileInterpretTaskBean) {
    }
}
