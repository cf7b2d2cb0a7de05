/*
 * Applies a loaded bitmap to a grid cell and records it in the adapter's weak-reference cache;
 * once the adapter is flagged released, nothing is done.
 */
package image.select;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class BitmapUpdateTask implements Runnable {

    public final ImageSelectAdapter adapter;
    public final int position;
    public final ImageSelectAdapter.ImageViewHolder holder;
    public final Bitmap bitmap;

    public BitmapUpdateTask(ImageSelectAdapter adapter, int position, ImageSelectAdapter.ImageViewHolder holder, Bitmap bitmap) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!adapter.released) {
            // the view may have been recycled for another image meanwhile
            if (position == holder.photoItem.getCurrentLoadedIndex()) {
                holder.photoItem.setImageViewBitmap(bitmap);
            }
            // The cache is filled even when the cell now shows another image, so a later bind of
            // this index can reuse the bitmap. A null bitmap becomes a weak reference to null,
            // which the bind treats as a miss.
            adapter.bitmapCache.set(position, new WeakReference<>(bitmap));
        }
    }
}
