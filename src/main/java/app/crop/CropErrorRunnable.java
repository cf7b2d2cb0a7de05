/*
 * On whatever thread it runs, this reports a crop failure with the "crop failed" message and
 * closes the crop activity. CropImageRunnable posts it to the view when the failure happens off
 * the main thread.
 */
package app.crop;

import com.prinovik.pycoding.R;
import com.eldatia.basic.activity.CropImageActivity;

import com.isseiaoki.simplecropview.callback.CropCallback;
import util.CrashReporter;

public final class CropErrorRunnable implements Runnable {
    public final CropCallback callback;
    public final Throwable error;

    public CropErrorRunnable(CropCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // The callback must be a CropResultCallback; any other type makes this cast throw.
        CropImageActivity.CropResultCallback resultCallback = (CropImageActivity.CropResultCallback) callback;
        CrashReporter.dispatchException(error, 0, resultCallback.this$0.getResources().getString(R.string.crop_image_failed), true);
        resultCallback.this$0.finish();
    }
}
