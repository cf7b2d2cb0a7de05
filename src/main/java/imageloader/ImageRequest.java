/*
 * Immutable bundle of memory-cache flag, image callback and target size that DownloadTask passes
 * on to ImageLoader.loadImageFromCache after a download.
 */
package imageloader;

public final class ImageRequest implements ImageLoader.LoadParams {
    public final boolean needMemoryCache;
    public final ImageLoader.ImageCallback callback;
    public final int reqSize;

    public ImageRequest(boolean needMemoryCache, ImageLoader.ImageCallback callback, int reqSize) {
        this.needMemoryCache = needMemoryCache;
        this.callback = callback;
        this.reqSize = reqSize;
    }
}
