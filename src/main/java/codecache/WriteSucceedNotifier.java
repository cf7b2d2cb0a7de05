/*
 * A ListenerAction that tells one AutoSaveCallback listener, through onWriteSucceed2, that the
 * text was written to the path.
 */
package codecache;

import util.ListenerList;

public final class WriteSucceedNotifier implements ListenerList.ListenerAction {
    public final String path;
    public final String text;

    public WriteSucceedNotifier(final String path, final String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public void call(final ListenerList.Listener l) {
        final AutoSaveCallback callback = (AutoSaveCallback) l;
        callback.onWriteSucceed2(path, text);
    }
}
