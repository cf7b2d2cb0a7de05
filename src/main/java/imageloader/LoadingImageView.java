/*
 * Image view that shows a light-gray placeholder, loads its urlOrPath through ImageLoader, and
 * downloads over HTTP when no cached or local file exists. Callers set the source with
 * setImageUrlOrPathWithoutLoad and then call loadImage. The internal listener gets results from
 * background tasks or directly from loadImage, schedules the bitmap or the gray error drawable
 * through ThreadUtils.postDelayed, and forwards the result to any callback set with
 * setImageLoadCallback. The most recent download call is held weakly in pendingRequest.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import app.config.Logger;
import app.download.HttpHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;

import c9.m_2;

import util.FileUtils;
import util.ThreadUtils;

public final class LoadingImageView extends AppCompatImageView {
    public static final String TAG = LoadingImageView.class.getSimpleName();

    /**
     * Source to load, either a local file path or a url; the disk cache is checked for it first.
     */
    public String urlOrPath;

    /**
     * Last download call, or a reference to null when the latest load started no download.
     */
    public WeakReference<Call> pendingRequest;

    /**
     * Optional outer callback; it is cast to ImageLoadListener, so it must implement that
     * interface.
     */
    public ImageLoader.ImageCallback loadCallback;
    public PlaceholderDrawable placeholderDrawable;
    public PlaceholderDrawable errorDrawable;

    public LoadingImageView(Context context) {
        super(context, null, 0);
        // Both drawables start with bounds of half the screen width on each side.
        this.placeholderDrawable = new PlaceholderDrawable(Color.LTGRAY,
                PlaceholderDrawable.defaultSize, PlaceholderDrawable.fallbackSize);
        this.errorDrawable = new PlaceholderDrawable(Color.GRAY,
                PlaceholderDrawable.defaultSize, PlaceholderDrawable.fallbackSize);

        setImageDrawable(placeholderDrawable);

        if (!TextUtils.isEmpty(urlOrPath)) {
            loadImage();
        }
    }

    /**
     * Initialized after super(...) and before the constructor body, so the listener exists before
     * any load.
     */
    public ImageLoadListener listener = new ImageLoadListener() {
        @Override
        public void onSucceeded(Bitmap bitmap, String filePath) {
            // Results can arrive on an executor thread, so the view update is scheduled with zero
            // delay instead of being made here; the outer callback runs on whichever thread
            // delivered the result.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bitmap);
                }
            }, 0);
            if (loadCallback != null) {
                ((ImageLoadListener) loadCallback).onSucceeded(bitmap, filePath);
            }
        }

        @Override
        public void onFailed(Exception e) {
            Logger.I(TAG, e.getMessage());
            // Failures may also arrive synchronously from loadImage or from DownloadTask's failure
            // handler, so the error drawable is always scheduled rather than set directly.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImageDrawable(errorDrawable);
                }
            }, 0);
            if (loadCallback != null) {
                ((ImageLoadListener) loadCallback).onFailed(e);
            }
        }
    };

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the placeholder follows the laid-out size; the error drawable keeps its constructor
        // bounds.
        placeholderDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public final void loadImage() {
        // An empty or null source shows the error drawable at once, and no callback is notified.
        if (TextUtils.isEmpty(urlOrPath)) {
            Logger.I(TAG, "Got urlOrPath is invalid!");
            setImageDrawable(errorDrawable);
            return;
        }

        // Resets the placeholder so a previous image or error is not left showing during the new
        // load.
        setImageDrawable(placeholderDrawable);

        String urlOrPath = this.urlOrPath;
        ImageLoadListener callback = listener;
        Logger.E("f", urlOrPath + ", useMemoryCache: false, needMemoryCache: false, needDiskCache: false, " + callback);

        Call call = null;
        if (!ThreadUtils.allNonNull(urlOrPath, callback)) {
            Logger.I("f", "Argument urlOrPath and callback can not be null!");
        } else if (!ImageLoader.loadImageFromCache(urlOrPath, false, callback, 0)) {
            // A source that is neither an existing file nor a url fails synchronously, so
            // loadCallback gets onFailed on the caller's thread.
            if (!ThreadUtils.isUrl(urlOrPath)) {
                Logger.I("f", "loadImageFromInternet: url is invalid!");
                String tip = "图片链接无效, url: " + urlOrPath;
                callback.onFailed(new Exception(tip));
            } else {
                // Download into a new timestamped file in the cache directory.
                File file = FileUtils.createUniqueFile(new StringBuilder()
                        .append(m_2.hasCacheDir() ? m_2.cacheDir.getAbsolutePath() : null)
                        .append("/").append(System.currentTimeMillis()).append(".jpg").toString());
                // If createUniqueFile returns null, the path is empty and the check below skips
                // the download.
                String localPath = file == null ? "" : file.getAbsolutePath();
                // The downloaded file is decoded without memory caching and with size 0, the same
                // settings as the cache lookup above.
                ImageRequest request = new ImageRequest(false, callback, 0);
                if (ThreadUtils.isUrl(urlOrPath) && !TextUtils.isEmpty(localPath)) {
                    // cacheToDisk is false, so the url is not recorded: loading the same url again
                    // misses the disk cache, fails the exists check and downloads again.
                    call = HttpHelper.startFileDownload2(urlOrPath, new DownloadTask(localPath, request, false, urlOrPath, localPath));
                } else {
                    Logger.I("f", "Argument is invalid!");
                }
            }
        }
        // Replaced on every call, with null when no download started, so only the latest download
        // is referenced.
        pendingRequest = new WeakReference<>(call);
    }

    public void setImageLoadCallback(ImageLoader.ImageCallback callback) {
        this.loadCallback = callback;
    }

    public void setImageUrlOrPathWithoutLoad(String urlOrPath) {
        // Only stores the value; the view keeps its current drawable until loadImage runs.
        if (!TextUtils.equals(this.urlOrPath, urlOrPath)) {
            this.urlOrPath = urlOrPath;
        }
    }

    /**
     * Implementations may be called from executor threads or synchronously from loadImage.
     */
    public interface ImageLoadListener extends ImageLoader.ImageCallback {
        void onFailed(Exception exception);

        void onSucceeded(Bitmap result, String url);
    }
}
