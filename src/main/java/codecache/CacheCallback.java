/*
 * Listener contract for the three stages of loading a file's text: start, loaded text, and failure
 * with its cause.
 */
package codecache;

import androidx.annotation.NonNull;

import util.ListenerList;

public interface CacheCallback extends ListenerList.Listener {

    void onLoadStarted(@NonNull String codeFileAbsolutePath);

    void onLoaded(@NonNull String codeFileAbsolutePath, @NonNull String codes);

    void onLoadFailed(@NonNull String codeFileAbsolutePath, Throwable e);

}
