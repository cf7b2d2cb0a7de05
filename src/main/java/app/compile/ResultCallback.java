/*
 * Observer that can also turn a result into text and be bound to a task.
 */
package app.compile;

import util.ListenerList;

public interface ResultCallback<T> extends ChangeObserver<T>, ListenerList.Listener {

    String describeResult(T result);

    void attachTask(CompileInterpretTask compileInterpretTaskBean);
}
