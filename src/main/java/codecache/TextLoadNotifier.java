/*
 * A ListenerAction that hands path and its loaded text to one CacheCallback listener through
 * onLoaded; any other listener type fails the cast.
 */
package codecache;

import util.ListenerList;

public final class TextLoadNotifier implements ListenerList.ListenerAction {
    public final String path;
    public final String text;

    public TextLoadNotifier(final String path, final String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        CacheCallback callback = (CacheCallback) l;
        callback.onLoaded(path, text);
    }
}
