/*
 * Keeps a url-to-local-file map in a 100-entry LruCache mirrored to the private SharedPreferences
 * file image_cache_map. The constructor reloads the saved map; DownloadTask adds new entries to
 * both stores, and entryRemoved deletes a key from the preferences when the LruCache drops it.
 */
package imageloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import java.util.Map;

import app.config.Logger;

public final class DiskCache {
    public static final int NONE = 0x0;

    public PrefsBackedLruCache memoryCache;

    public SharedPreferences prefs;

    public DiskCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument illegal: context must not null, maxSize must be greater than zero!");
        }

        memoryCache = new PrefsBackedLruCache();

        // Restore the url-to-file map saved in SharedPreferences.
        prefs = context.getSharedPreferences("image_cache_map", Context.MODE_PRIVATE);
        // prefs is assigned before this loop because restoring more than 100 entries evicts some,
        // and entryRemoved writes to prefs.
        Map<?, ?> map = prefs.getAll();
        if (null != map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // The casts require every saved key and value to be a String, as putString in
                // DownloadTask writes them.
                memoryCache.put((String) entry.getKey(), (String) entry.getValue());
            }

            Logger.E("b", "restoreUrl2FileMapFromSP succeed: " + map);
        }
    }

    public final class PrefsBackedLruCache extends LruCache<String, String> {

        public PrefsBackedLruCache() {
            super(100);
        }

        @Override
        public final void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            // Also called when put replaces an existing key, so any writer must save the
            // preference after the put.
            super.entryRemoved(evicted, key, oldValue, newValue);

            Logger.E("b", "diskCache entryRemoved: key: " + key + ", value: " + oldValue);

            prefs.edit().remove(key).apply();
        }
    }
}
