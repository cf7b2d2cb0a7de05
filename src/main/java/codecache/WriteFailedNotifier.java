/*
 * A ListenerAction that carries a failed write, with the path, the text meant for it and the
 * error, to one AutoSaveCallback listener through onWriteFailed2.
 */
package codecache;

import util.ListenerList;

public final class WriteFailedNotifier implements ListenerList.ListenerAction {
    public final String path;
    public final String text;
    public final Throwable error;

    public WriteFailedNotifier(final String path, final String text, final Throwable error) {
        this.path = path;
        this.text = text;
        this.error = error;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        final AutoSaveCallback callback = (AutoSaveCallback) l;
        callback.onWriteFailed2(path, text, error);
    }
}
