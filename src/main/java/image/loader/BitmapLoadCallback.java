/*
 * Receives a decoded bitmap from a BitmapLoadingTask and hands it, with its position and view, to
 * a BitmapDisplayTask posted through ThreadUtils with zero delay.
 */
package image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import util.ThreadUtils;

import image.select.BitmapLoadingTask;

/**
 * 图片加载完毕回调
 */
public final class BitmapLoadCallback implements BitmapLoadingTask.BitmapCallback {
    public final int position;
    public final ImageView imageView;
    public final ImagePagerAdapter loader;

    public BitmapLoadCallback(ImagePagerAdapter loader, int position, ImageView imageView) {
        this.loader = loader;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The view and cache are touched only inside the posted task, not in this callback.
        ThreadUtils.postDelayed(new BitmapDisplayTask(position, bitmap, imageView, loader), 0);
    }
}
