package security;

import android.os.Build;

import java.io.File;

/** Tells whether the device is free of root: no test-keys build and no su binary or root manager. */
public final class RootTest {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk"
    };

    private RootTest() {
    }

    /** True when none of the root signs is found. */
    public static boolean passed() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return false;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
