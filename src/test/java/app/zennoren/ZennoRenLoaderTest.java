package app.zennoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.compile.DoubleIntMap;
import app.compile.Language;
import app.config.AppConfigs;

/** The Python package bundled with the app: its file in the native library folder, its version from the name. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRenLoaderTest {

    @Test
    public void theAppsProviderNamesTheBundledPackageAndItsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        DoubleIntMap bundled = AppConfigs.typefaceProvider.createCompiler(Language.LANGUAGE_PYTHON);
        assertSame(Language.LANGUAGE_PYTHON, bundled.first);
        // the provider is made once a process, and a process here outlives the test's app
        File bundledFile = (File) bundled.second;
        assertEquals("libpyp_1.so", bundledFile.getName());
        assertEquals(new File(app.getApplicationInfo().nativeLibraryDir).getName(), bundledFile.getParentFile().getName());
        assertEquals(1, bundled.size);
    }
}
