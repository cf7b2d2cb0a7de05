/*
 * Loads one bitmap from a file path at a stored sample size, on whatever thread executes it, and
 * hands the result to an optional callback. Both image adapters queue these tasks on their
 * executors.
 */
package image.select;

import android.graphics.Bitmap;

import util.BitmapUtils;

public final class BitmapLoadingTask implements Runnable {

    public volatile String path;
    public int sampleSize;
    public BitmapCallback callback;

    public BitmapLoadingTask(String path, int sampleSize, BitmapCallback callback) {
        this.path = path;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadBitmapSync(sampleSize, path);
        } catch (Exception e) {
            // a failed load is reported as a null bitmap
        }
        // Without a callback the loaded bitmap is simply dropped.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
