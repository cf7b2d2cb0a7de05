package start;

import android.app.LoadedApk;
import android.content.pm.ApplicationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Host setting (robolectric.properties names it for every run): the app's native library
 * directory, which a device always gives in ApplicationInfo.nativeLibraryDir and Robolectric leaves
 * null. Here it is the directory lib/ in the app's data directory.
 */
@Implements(value = LoadedApk.class, isInAndroidSdk = false)
public class HostLoadedApk extends ShadowLoadedApk {

    @RealObject
    private LoadedApk loadedApk;

    @Implementation
    public ApplicationInfo getApplicationInfo() {
        ApplicationInfo info = ReflectionHelpers.getField(loadedApk, "mApplicationInfo");
        if (info.nativeLibraryDir == null && info.dataDir != null) {
            File dir = new File(info.dataDir, "lib");
            dir.mkdirs();
            info.nativeLibraryDir = dir.getAbsolutePath();
        }
        return info;
    }
}
