/*
 * An empty CacheCallback: onLoaded and onLoadFailed can be overridden, while onLoadStarted is
 * final and does nothing for every subclass.
 */
package codecache;

import androidx.annotation.NonNull;

/**
 * 提供子类选择回调方法
 */
public class NoOpCacheCallback implements CacheCallback {
    @Override
    public final void onLoadStarted(@NonNull final String codeFileAbsolutePath) {

    }

    @Override
    public void onLoaded(@NonNull final String codeFileAbsolutePath, @NonNull final String codes) {

    }

    @Override
    public void onLoadFailed(@NonNull final String codeFileAbsolutePath, final Throwable e) {

    }
}
