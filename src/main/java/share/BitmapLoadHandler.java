/*
 * Receives a captured bitmap in the code-share flow. A null bitmap shows the load-failed toast and
 * stops. Otherwise the bitmap, loader and listener go into a BackgroundTask, which runs on the
 * shared background executor inside a CallbackRunnable that reports to the same listener.
 */
package share;

import android.graphics.Bitmap;

import app.filecontent.BackgroundTask;

import com.prinovik.pycoding.R;

import util.BackgroundExecutor;
import util.CallbackRunnable;
import util.ToastUtils;

public final class BitmapLoadHandler implements CodeShareBiz.CaptureImageCallback {
    public final BackgroundExecutor.TaskCallback listener;
    public final CodeShareBiz loader;

    public BitmapLoadHandler(BackgroundExecutor.TaskCallback listener, CodeShareBiz loader) {
        this.listener = listener;
        this.loader = loader;
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
            return;
        }
        BackgroundTask task = new BackgroundTask(bitmap, loader, listener, 3);
        BackgroundExecutor.executor.execute(new CallbackRunnable(listener, task, true));
    }
}
