/*
 * Listener contract for the result of a file write, success or failure with its cause, and for
 * content changes, delivered through a ListenerList.
 */
package codecache;

import androidx.annotation.NonNull;

import util.ListenerList;

public interface AutoSaveCallback extends ListenerList.Listener {

    void onWriteSucceed2(@NonNull String codeFileAbsolutePath, @NonNull String codes);

    void onWriteFailed2(@NonNull String codeFileAbsolutePath, @NonNull String codes, @NonNull Throwable e);

    void onContentChanged(String message, String message1);
}
