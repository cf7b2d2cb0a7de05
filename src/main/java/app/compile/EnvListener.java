/*
 * Observer that is also told when a compile task is added or removed.
 */
package app.compile;

public interface EnvListener<T extends CompileTask> extends ChangeObserver<T> {
    void onAdded(T env);

    void onRemoved(T env);
}
