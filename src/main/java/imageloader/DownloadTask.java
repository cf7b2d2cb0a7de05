/*
 * Download callback for one image. On failure it forwards the IO exception to the request's
 * listener. On completion it optionally records the url and file in DiskCache, then passes the
 * downloaded file to ImageLoader.loadImageFromCache with the request's memory-cache flag, callback
 * and size. The callback field must be an ImageRequest whose callback is a
 * LoadingImageView.ImageLoadListener, because both are cast.
 */
package imageloader;

import app.config.Logger;

import app.download.FileDownloadCallback;

import java.io.IOException;

import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;

import util.ThreadUtils;

public final class DownloadTask extends FileDownloadCallback {
    public final ImageLoader.LoadParams callback;
    public final boolean cacheToDisk;
    public final String url;
    /**
     * File the download was written to; LoadingImageView passes this same path to the superclass
     * constructor.
     */
    public final String localPath;

    public DownloadTask(String localPath, ImageRequest callback, boolean cacheToDisk, String url, String localPath1) {
        super(localPath);
        this.callback = callback;
        this.cacheToDisk = cacheToDisk;
        this.url = url;
        this.localPath = localPath1;
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);

        ImageLoader.LoadParams params = this.callback;
        if (null != params) {
            ImageLoader.ImageCallback imageCallback = ((ImageRequest) params).callback;
            if (null != imageCallback) {
                ((LoadingImageView.ImageLoadListener) imageCallback).onFailed(e);
            }
        }
    }

    @Override
    public final void onProgress(long currentBytesRead, long totalBytesRead, float progress) {

    }

    @Override
    public final void onComplete() {
        if (cacheToDisk) {
            if (ImageLoader.diskCache == null) {
                Logger.I("f", "diskCache is null, are you invoke ImageLoader.init method rightly?");
            }
            DiskCache diskCache = ImageLoader.diskCache;
            String url = this.url;
            String localPath = this.localPath;
            if (!ThreadUtils.allNonNull(url, localPath)) {
                Logger.I("b", "Argument url and bitmap can not be null!");
            } else {
                // The LruCache put comes first: replacing an existing url fires entryRemoved,
                // which removes the preference key, so writing the preference afterwards leaves
                // the new path saved.
                diskCache.memoryCache.put(url, localPath);
                if (!ThreadUtils.allNonNull(url, localPath)) {
                    Logger.I("b", "setLocalFileCache: argument can not be null!");
                } else {
                    diskCache.prefs.edit().putString(url, localPath).apply();
                }
            }
        }

        ImageLoader.LoadParams params = this.callback;
        if (null != params) {
            String localPath = this.localPath;
            ImageRequest callback = (ImageRequest) params;
            Logger.E("f", "image download succeed from internet, local path: " + localPath);
            // The local path is passed instead of the url, so BitmapLoadTask caches the bitmap
            // under the file path. The boolean result is not checked, so if the file no longer
            // exists no callback fires.
            ImageLoader.loadImageFromCache(localPath, callback.needMemoryCache, callback.callback, callback.reqSize);
        }
    }
}
