/*
 * Holds one shared single-thread executor and a SaveTask that writes its content to its path. The
 * write goes through CodeFileCache's CacheSaveCallback, which refreshes the cache and then calls
 * back into the same task. The task forwards each result to its own optional callback. Tasks given
 * to EXECUTOR run one at a time in the order they were submitted.
 */
package codecache;

import androidx.annotation.NonNull;

import app.config.Logger;
import util.FileUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AutoSaver {

    // 单线程池
    public final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public SaveTask task;

    /**
     * Acts as both the Runnable that starts a write and the callback that receives its result:
     * each callback method passes the event on to callback when that field is set, and drops it
     * otherwise.
     */
    public final static class SaveTask implements Runnable, AutoSaveCallback {

        public AutoSaveCallback callback;

        @NonNull
        public String content = "";
        @NonNull
        public String path = "";

        @Override
        public void onWriteFailed2(@NonNull String codeFileAbsolutePath, @NonNull final String codes, @NonNull final Throwable e) {
            Logger.debug("ContentAutoSaver", "onWriteFailed() called with: codeFileAbsolutePath = " + codeFileAbsolutePath + ", codes = " + codes + ", e = " + e);
            if (callback != null) {
                callback.onWriteFailed2(codeFileAbsolutePath, codes, e);
            }
        }

        @Override
        public void onWriteSucceed2(@NonNull final String codeFileAbsolutePath, @NonNull final String codes) {
            Logger.debug("ContentAutoSaver", "onWriteSucceed() called with: codeFileAbsolutePath = " + codeFileAbsolutePath + ", codes = " + codes);
            if (callback != null) {
                callback.onWriteSucceed2(codeFileAbsolutePath, codes);
            }
        }

        @Override
        public void onContentChanged(@NonNull final String codeFileAbsolutePath, @NonNull final String codes) {
            if (callback != null) {
                callback.onContentChanged(codeFileAbsolutePath, codes);
            }
        }

        @Override
        public void run() {
            try {
                // An empty path, which is the default, makes the run do nothing, so path must be
                // set before the task is executed.
                if (path.isEmpty()) {
                    return;
                }
                // 写入文件
                FileUtils.writeTextToFile(path, content, CodeFileCache.INSTANCE.new CacheSaveCallback(this));
            } catch (Throwable e) {
                // A throw from starting the write is only logged here and is not passed on to
                // callback.
                Logger.logException(e);
            }
        }
    }
}
