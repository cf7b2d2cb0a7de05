/*
 * Crops the image in a CropImageView and hands the bitmap to the crop activity. run marks the view
 * as cropping and gets the cropped bitmap. It then posts a step to the view that shows a loading
 * dialog and queues an ActionRunnable with the bitmap on BackgroundExecutor. On failure it reports
 * the error and finishes the activity, either directly on the main thread or through a posted
 * CropErrorRunnable.
 */
package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.prinovik.pycoding.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.eldatia.basic.activity.CropImageActivity;

import app.loading.LoadablePageBase;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import data.resource.ActionRunnable;
import com.isseiaoki.simplecropview.callback.CropCallback;
import util.BackgroundExecutor;
import util.CrashReporter;

public final class CropImageRunnable implements Runnable {
    public final CropImageView cropImageView;
    public final Uri imageUri;
    public final CropCallback callback;

    public CropImageRunnable(CropImageView view, CropImageActivity.CropResultCallback callback) {
        this.cropImageView = view;
        // This constructor sets no URI, so run keeps the view's current source image.
        this.imageUri = null;
        this.callback = callback;
    }


    @Override
    public final void run() {
        try {
            // The flag is set before any work, and the finally block clears it even when cropping
            // throws.
            this.cropImageView.isCropping.set(true);
            if (imageUri != null) {

                this.cropImageView.sourceUri = this.imageUri;
            }

            final Bitmap croppedBitmap = this.cropImageView.getCroppedBitmap();

            // Posting moves the result handling onto the view's UI thread, where showing a dialog
            // and invalidating are allowed.
            this.cropImageView.post(new Runnable() {
                @Override
                public final void run() {
                    CropCallback cb = CropImageRunnable.this.callback;
                    if (cb != null) {
                        // 裁剪成功:显示加载框,并在后台处理裁剪结果
                        LoadablePageBase activity = ((CropImageActivity.CropResultCallback) cb).this$0;
                        activity.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, ""));
                        BackgroundExecutor.execute(new ActionRunnable(7, activity, croppedBitmap));
                    }

                    // A redraw is requested only when the crop overlay is enabled.
                    if (cropImageView.cropEnabled) {
                        cropImageView.invalidate();
                    }

                }
            });
        } catch (Exception e) {
            CropImageView v = this.cropImageView;
            CropCallback cb = this.callback;

            if (cb != null) {
                Looper currentLooper = Looper.myLooper();
                Looper mainLooper = Looper.getMainLooper();
                // On the main thread the error is reported and the activity finished right away;
                // from any other thread the same work is posted to the view.
                if (currentLooper == mainLooper) {
                    CropImageActivity.CropResultCallback resultCallback = (CropImageActivity.CropResultCallback) cb;
                    CrashReporter.dispatchException(e, 0, resultCallback.this$0.getResources().getString(R.string.crop_image_failed), true);
                    resultCallback.this$0.finish();
                } else {
                    v.post(new CropErrorRunnable(cb, e));
                }
            }
        } finally {
            // This runs when run returns, which can be before the posted step has executed.
            this.cropImageView.isCropping.set(false);
        }

    }
}
