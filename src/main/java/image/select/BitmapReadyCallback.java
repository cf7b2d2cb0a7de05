/*
 * Routes a finished bitmap load back to the image grid. It remembers which adapter, image index
 * and view holder the load was for, and wraps them with the bitmap in a BitmapUpdateTask posted
 * through ThreadUtils with zero delay.
 */
package image.select;

import android.graphics.Bitmap;

import util.ThreadUtils;

public final class BitmapReadyCallback implements BitmapLoadingTask.BitmapCallback {

    public final ImageSelectAdapter adapter;
    public final int position;
    public final ImageSelectAdapter.ImageViewHolder holder;

    public BitmapReadyCallback(ImageSelectAdapter adapter, int position, ImageSelectAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ThreadUtils.postDelayed(new BitmapUpdateTask(adapter, position, holder, bitmap), 0);
    }
}
