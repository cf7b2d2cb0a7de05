/*
 * A BaseCallback whose isCallbackAsync is fixed to true and cannot be overridden.
 */
package app.download;

public class DefaultCallback extends BaseCallback {
    @Override
    public final boolean isCallbackAsync() {
        return true;
    }
}
