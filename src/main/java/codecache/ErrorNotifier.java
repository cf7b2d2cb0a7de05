/*
 * A ListenerAction that reports a failed load of path, with its error, to one listener, which must
 * be a CacheCallback for the cast to succeed.
 */
package codecache;

import util.ListenerList;

public final class ErrorNotifier implements ListenerList.ListenerAction {
    public final String path;
    public final Exception error;

    public ErrorNotifier(final String path, final Exception error) {
        this.path = path;
        this.error = error;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        CacheCallback callback = (CacheCallback) l;
        callback.onLoadFailed(path, error);
    }
}
