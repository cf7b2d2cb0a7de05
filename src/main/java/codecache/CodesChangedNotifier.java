/*
 * A ListenerAction that delivers a path and its new text to one listener as onContentChanged; the
 * listener must be an AutoSaveCallback or the cast throws.
 */
package codecache;

import util.ListenerList;

public final class CodesChangedNotifier implements ListenerList.ListenerAction {
    public final String path;
    public final String text;

    public CodesChangedNotifier(final String path, final String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        final AutoSaveCallback callback = (AutoSaveCallback) l;
        callback.onContentChanged(path, text);
    }
}
