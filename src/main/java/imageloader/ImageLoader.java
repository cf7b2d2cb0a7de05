/*
 * Static state and entry point shared by the loader classes: the memory cache, disk cache and
 * executor read by the other classes, plus a lookup that resolves a url or path to an existing
 * local file and queues a BitmapLoadTask for it. loadImageFromCache reads diskCache and executor
 * directly, so both must be assigned before it is called.
 */
package imageloader;

import android.text.TextUtils;

import util.ThreadUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.config.Logger;

public final class ImageLoader {
    public static BitmapMemoryCache memoryCache;
    public static DiskCache diskCache;

    public static ExecutorService executor;

    /**
     * Loads the image from the disk-cached file or from the given local path, if such a file exists.
     */
    public static boolean loadImageFromCache(String urlOrPath, boolean needMemoryCache, ImageCallback callback, int targetSize) {
        if (diskCache == null) {
            Logger.I("f", "diskCache is null, are you invoke ImageLoader.init method rightly?");
        }
        DiskCache cache = diskCache;

        String cachePath;
        if (!ThreadUtils.allNonNull(urlOrPath)) {
            Logger.I("b", "Argument url can not be null!");
            cachePath = null;
        } else {
            cachePath = cache.memoryCache.get(urlOrPath);
        }
        // If the disk cache has no entry or its file is gone, the argument itself is tried as a
        // path; for an uncached url that is the url string, which fails the exists check and
        // returns false.
        if (TextUtils.isEmpty(cachePath) || !(new File(cachePath).exists())) {
            cachePath = urlOrPath;
        }

        if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
            // true only means a decode was queued; the callback reports the outcome later from the
            // executor.
            executor.execute(new BitmapLoadTask(cachePath, targetSize, callback, needMemoryCache, urlOrPath));
            return true;
        }

        return false;
    }

    public interface LoadParams {
    }

    public interface ImageCallback {
    }

    public static class EmptyCallback implements ImageCallback {

    }
}
