/*
 * Runnable that records a loaded bitmap in the adapter's position-keyed weak cache and shows it in
 * the target view; BitmapLoadCallback posts it through ThreadUtils.
 */
package image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 缓存并显示加载完成的图片
 */
public final class BitmapDisplayTask implements Runnable {
    public final Bitmap bitmap;
    public final int position;
    public final ImageView imageView;
    public final ImagePagerAdapter loader;

    public BitmapDisplayTask(int position, Bitmap bitmap, ImageView imageView, ImagePagerAdapter loader) {
        this.loader = loader;
        this.position = position;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Caching before display lets a later instantiateItem for this position reuse the bitmap
        // while the view still holds it.
        loader.bitmapCache.put(position, new WeakReference<>(bitmap));
        imageView.setImageBitmap(bitmap);
    }
}
