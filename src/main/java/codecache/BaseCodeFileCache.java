/*
 * Keeps recently read or written file texts in memory, keyed by absolute path, and reports loads
 * and saves to two listener lists. loadCodeFile returns a cached text at once, or reads the file
 * asynchronously through CacheLoadCallback, which fills the cache on success. CacheSaveCallback
 * fills the cache after a successful write. Each outcome goes first to the single target given
 * with the call and then to every registered listener.
 */
package codecache;

import android.util.LruCache;

import androidx.annotation.NonNull;

import files.CodeFileItem;
import util.FileUtils;
import util.ListenerList;

/**
 * 文件缓存类
 */
public class BaseCodeFileCache {

    /**
     * Holds at most 100 texts because sizeOf is not overridden, so each entry counts as one; when
     * it is full, the least recently used text is evicted first.
     */
    public final LruCache<String, String> contentCache = new LruCache<>(100);

    public final ListenerList<CacheCallback> loadListeners = new ListenerList<>(false);
    public final ListenerList<AutoSaveCallback> saveListeners = new ListenerList<>(false);

    /**
     * 读取缓存的文件，没读到时才到硬盘读
     */
    public final void loadCodeFile(@NonNull final CodeFileItem codeFileItem, @NonNull final NoOpCacheCallback loadTarget) {
        final String fileAbsolutePath = codeFileItem.getAbsolutePath();

        // The start is reported to the listeners before the target, but a cache hit reaches the
        // target before the listeners.
        loadListeners.dispatch(new PathReadNotifier(fileAbsolutePath));
        loadTarget.onLoadStarted(fileAbsolutePath);

        // 如果没读到，才会去读硬盘
        final String text = contentCache.get(fileAbsolutePath);
        if (text != null) {// 命中
            loadTarget.onLoaded(fileAbsolutePath, text);
            loadListeners.dispatch(new TextLoadNotifier(fileAbsolutePath, text));
        } else {// 落空
            // On a miss the result arrives later through CacheLoadCallback, which caches the text
            // before reporting it to anyone.
            FileUtils.readFileAsync(new CacheLoadCallback(loadTarget), fileAbsolutePath);
        }
    }

    public final class CacheLoadCallback implements FileUtils.TextReadListener {

        public final CacheCallback loadTarget;

        public CacheLoadCallback(final NoOpCacheCallback target) {
            this.loadTarget = target;
        }

        @Override
        public void onSuccess(@NonNull String fileAbsolutePath, @NonNull final String text) {
            // 写入缓存
            contentCache.put(fileAbsolutePath, text);
            // 回调
            if (loadTarget != null) {
                loadTarget.onLoaded(fileAbsolutePath, text);
            }
            loadListeners.dispatch(new TextLoadNotifier(fileAbsolutePath, text));
        }

        @Override
        public void onFailure(@NonNull String fileAbsolutePath, Exception e) {
            if (loadTarget != null) {
                loadTarget.onLoadFailed(fileAbsolutePath, e);
            }
            loadListeners.dispatch(new ErrorNotifier(fileAbsolutePath, e));
        }
    }

    public final class CacheSaveCallback implements FileUtils.FileWriteListener {

        public final AutoSaveCallback saveTarget;

        public CacheSaveCallback(final AutoSaveCallback target) {
            this.saveTarget = target;
        }

        @Override
        public void onSuccess(@NonNull final String fileAbsolutePath, final String text) {
            // 写入缓存
            contentCache.put(fileAbsolutePath, text);
            // 回调
            if (saveTarget != null) {
                saveTarget.onWriteSucceed2(fileAbsolutePath, text);
            }
            saveListeners.dispatch(new WriteSucceedNotifier(fileAbsolutePath, text));
        }

        /**
         * A failed write leaves the cached text for this path unchanged.
         */
        @Override
        public void onFailure(@NonNull String fileAbsolute, String text, Throwable e) {
            if (saveTarget != null) {
                saveTarget.onWriteFailed2(fileAbsolute, text, e);
            }
            saveListeners.dispatch(new WriteFailedNotifier(fileAbsolute, text, e));
        }
    }

}
