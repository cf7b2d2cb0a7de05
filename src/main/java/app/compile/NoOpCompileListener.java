/*
 * EnvListener whose added, changed and removed callbacks all do nothing; the class is not final,
 * so a subclass can override only the ones it needs.
 */
package app.compile;

public class NoOpCompileListener <T extends CompileTask<T>> implements EnvListener<T> {

    @Override
    public void onChanged(T taskBean) {

    }

    @Override
    public void onAdded(T taskBean) {
    }

    @Override
    public void onRemoved(T taskBean) {
    }

}
