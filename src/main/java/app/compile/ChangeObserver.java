/*
 * Callback contract that receives one changed value of type T.
 */
package app.compile;

public interface ChangeObserver<T> {
    void onChanged(T info);
}
