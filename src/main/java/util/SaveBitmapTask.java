/*
 * A Runnable that writes a bitmap to a file through BitmapUtils.saveBitmap and reports the outcome
 * to an optional callback. Any Throwable is caught and passed to the callback rather than
 * rethrown, so a failure never leaves run.
 */
package util;

import android.graphics.Bitmap;

import java.io.File;

import share.BitmapSaver;

public final class SaveBitmapTask implements Runnable {

    public final Bitmap bitmap;
    public final int quality;
    public final File file;
    public final BitmapUtils.SaveCallback callback;

    public SaveBitmapTask(Bitmap bitmap, int quality, File file, BitmapSaver.SaveCallback callback) {
        this.bitmap = bitmap;
        this.quality = quality;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Bitmap bitmap = this.bitmap;
        final int quality = this.quality;
        final File file = this.file;
        BitmapUtils.SaveCallback callback = this.callback;

        // Catches errors as well as exceptions from saving, including FileNotFoundException.
        try {
            BitmapUtils.saveBitmap(bitmap, quality, file);
            if (callback != null) {
                // onSuccess runs on whichever thread runs this task.
                callback.onSuccess(bitmap, file);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
