package storage;

import android.os.Environment;

/**
 * The shared external storage ("sdcard").
 */
public final class StorageUtils {
    public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private StorageUtils() {
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
