package start;

import android.app.LoadedApk;
import android.content.pm.ApplicationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Host setting (robolectric.properties names it for every run): the app's native library
 * directory, which a device always gives in ApplicationInfo.nativeLibraryDir and Robolectric leaves
 * null. Here it is the directory lib/ in the app's data directory, holding the APK's own native
 * libraries as the build made them (the directory java.library.path names, pom.xml).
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
            File[] built = new File(System.getProperty("java.library.path")).listFiles();
            for (File library : built == null ? new File[0] : built) {
                try {
                    Files.copy(library.toPath(), new File(dir, library.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            info.nativeLibraryDir = dir.getAbsolutePath();
        }
        return info;
    }
}
