/*
 * Holds an LruCache of at most 12 entries, mapping a url or path to a weakly held bitmap.
 */
package imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.WeakReference;

public final class BitmapMemoryCache {
    public LruCache<String, WeakReference<Bitmap>> cache;

    public BitmapMemoryCache() {
        cache = new LruCache<>(12);
    }
}
