/*
 * Saves a captured bitmap to the shared code file on a background thread, then hands that file to
 * a callback. onCaptured clamps the quality and starts a SaveBitmapTask. Its SaveCallback reports
 * the outcome: it shows a toast on error, and it recycles the bitmap on both success and error.
 */
package share;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;

import java.io.File;

import util.BackgroundExecutor;
import util.BitmapUtils;
import util.SaveBitmapTask;
import util.ToastUtils;

/**
 * 将生成的图片保存到文件
 */
public final class BitmapSaver implements CodeShareBiz.CaptureImageCallback {
    /**
     * 保存图片的质量 [0-100]
     */
    public final int quality;
    /**
     * 回调，参数是文件，代表保存好的文件
     */
    public final kotlin.jvm.functions.Function1<File, kotlin.Unit> callback;

    public BitmapSaver(int quality, @NonNull kotlin.jvm.functions.Function1<? super File, kotlin.Unit> callback) {
        this.quality = quality;
        this.callback = (kotlin.jvm.functions.Function1<File, kotlin.Unit>) callback;
    }

    @Override
    public void onCaptured(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
            return;
        }
        // Every save goes to the same static file, so a later capture overwrites the earlier
        // image.
        File file = ShareCodeFile.codeFile;
        int saveQuality = quality;
        SaveCallback saveCallback = new SaveCallback(callback, file, bitmap);
        // 质量小于 0 时用 50，大于 100 时取 100
        if (saveQuality < 0) {
            saveQuality = 50;
        }
        // Example: quality -5 becomes 50, 150 becomes 100, and 0 or 80 stay as given.
        int clampedQuality = saveQuality > 100 ? 100 : saveQuality;
        BackgroundExecutor.execute(new SaveBitmapTask(bitmap, clampedQuality, file, saveCallback));
    }

    public static final class SaveCallback implements BitmapUtils.SaveCallback {
        public final kotlin.jvm.functions.Function1<File, kotlin.Unit> callback;
        public final File file;
        public final Bitmap bitmap;

        public SaveCallback(@NonNull kotlin.jvm.functions.Function1<? super File, kotlin.Unit> callback, File file, Bitmap bitmap) {
            this.callback = (kotlin.jvm.functions.Function1<File, kotlin.Unit>) callback;
            this.file = file;
            this.bitmap = bitmap;
        }

        @Override
        public void onError(@Nullable Throwable e) {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
            BitmapUtils.recycleBitmap(bitmap);
        }

        @Override
        public void onSuccess(@NonNull Bitmap bitmap, File file) {
            // The callback gets the file stored at construction, not this method's file argument.
            callback.invoke(this.file);
            BitmapUtils.recycleBitmap(this.bitmap);
        }
    }
}
