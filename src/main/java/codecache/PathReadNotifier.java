/*
 * A ListenerAction that tells one CacheCallback listener, through onLoadStarted, that a load of
 * path has begun.
 */
package codecache;

import util.ListenerList;

public final class PathReadNotifier implements ListenerList.ListenerAction {
    public final String path;

    public PathReadNotifier(final String path) {
        this.path = path;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        CacheCallback callback = (CacheCallback) l;
        callback.onLoadStarted(path);
    }
}
