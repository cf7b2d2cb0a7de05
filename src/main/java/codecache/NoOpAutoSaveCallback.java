/*
 * An AutoSaveCallback whose methods do nothing, so subclasses override only the write results they
 * need; onContentChanged is final and always stays empty.
 */
package codecache;

import androidx.annotation.NonNull;

public class NoOpAutoSaveCallback implements AutoSaveCallback {
    @Override
    public void onWriteSucceed2(@NonNull final String codeFileAbsolutePath, @NonNull final String codes) {
    }

    @Override
    public void onWriteFailed2(@NonNull final String codeFileAbsolutePath, @NonNull final String codes, @NonNull final Throwable e) {

    }

    @Override
    public final void onContentChanged(final String codeFileAbsolutePath, final String codes) {

    }
}
