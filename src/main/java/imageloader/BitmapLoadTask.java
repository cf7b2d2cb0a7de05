/*
 * Runnable that decodes a local image file at a requested size and reports the result to an image
 * callback, optionally storing the bitmap in the shared memory cache.
 * ImageLoader.loadImageFromCache submits it to the executor, so run executes on an executor
 * thread. The callback is cast to LoadingImageView.ImageLoadListener and gets onSucceeded with the
 * bitmap and file path, or onFailed when decoding returns null or anything throws.
 */
package imageloader;

import android.graphics.Bitmap;

import app.config.Logger;

import java.lang.ref.WeakReference;

import util.BitmapUtils;
import util.ThreadUtils;

public final class BitmapLoadTask implements Runnable {
    public final ImageLoader.ImageCallback callback;
    public final String path;

    public final boolean needMemoryCache;
    /**
     * Memory-cache key: the url or path the caller asked for, while path is the resolved file that
     * is decoded.
     */
    public final String url;
    public final int targetSize;

    public BitmapLoadTask(final String path, final int targetSize, final ImageLoader.ImageCallback callback,
                          final boolean needMemoryCache, final String url) {
        this.path = path;
        this.targetSize = targetSize;
        this.callback = callback;
        this.needMemoryCache = needMemoryCache;
        this.url = url;
    }

    @Override
    public final void run() {
        final String path = this.path;
        final int targetSize = this.targetSize;
        final ImageLoader.ImageCallback callback = this.callback;
        final boolean needMemoryCache = this.needMemoryCache;
        final String url = this.url;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadBitmapSync(targetSize, path);
            if (null != bitmap) {
                Logger.E("f", "loadImageFromFile: image load succeed from filepath: " + path);
                if (callback != null) {
                    ((LoadingImageView.ImageLoadListener) callback).onSucceeded(bitmap, path);
                }

                // The callback runs before caching, so listeners see the bitmap even when the
                // cache step is skipped.
                if (needMemoryCache) {
                    if (ImageLoader.memoryCache == null) {
                        Logger.I("f", "bitmapCache is null, are you invoke ImageLoader.init method rightly?");
                    }
                    BitmapMemoryCache cache = ImageLoader.memoryCache;
                    if (!ThreadUtils.allNonNull(url, bitmap)) {
                        Logger.I("a", "Argument url and bitmap can not be null!");
                    } else {
                        // The cache holds only a weak reference, so it does not keep the bitmap
                        // alive and a later lookup may find it cleared.
                        cache.cache.put(url, new WeakReference<>(bitmap));
                    }
                }
            } else {
                Logger.I("f", "Got bitmap is null!");
                if (callback != null) {
                    String tip = "图片加载失败，uri: " + url;
                    ((LoadingImageView.ImageLoadListener) callback).onFailed(new Exception(tip));
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                ((LoadingImageView.ImageLoadListener) callback).onFailed(e);
            }
        }
    }
}
