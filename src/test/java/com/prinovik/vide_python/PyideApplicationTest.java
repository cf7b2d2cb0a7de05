/*
 * Checks the state left once Robolectric has created the application class named in the manifest,
 * which runs its startup hooks before each test. The first test reads the static configuration
 * slots the Application fills: server settings, privacy gate, typeface provider and the languages
 * on offer. The second checks what the launch tasks set up in the main process, from cache folders
 * and stores to the registered toolchains and the install-result listener. It also checks that the
 * after-consent stage has not run, since no consent was given.
 */
package com.prinovik.vide_python;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.config.AppConfigs;
import app.config.PrivacyDialogGate;
import app.core2.ActivityTracker;
import app.core2.BasicApplication;
import app.zennoren.ZennoRenLoader;
import com.prinovik.pycoding.R;
import editor.settings.CodeEditorSettings;
import editor.settings.GlobalSettings;
import observer.AppConfig;
import prefs.PreferenceStore;
import report.CompileEnvInstallResultReporter;

/** The process start: the Application's hooks and the launch tasks of the main process. */
@RunWith(RobolectricTestRunner.class)
public class PyideApplicationTest {

    @Test
    public void applicationInstallsTheAppsConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application the manifest declares, so this checks that
        // PyideApplication is the declared one.
        assertTrue(app instanceof PyideApplication);
        // The base class publishes the created instance in a static field.
        assertSame(app, BasicApplication.instance);
        assertEquals(app.getString(R.string.app_name), ((PyideApplication) app).getAppName());
        // the app's own server, not the empty default under which every URL is ""
        assertSame(server.ServerConfig.INSTANCE, AppConfigs.serverConfig);
        // A real server config gives a settings URL ending in settings.json.
        assertTrue(AppConfigs.serverConfig.getSettingsUrl().endsWith("settings.json"));
        assertSame(PrivacyDialogGate.INSTANCE, AppConfigs.privacyHandler);
        assertSame(ZennoRenLoader.INSTANCE, AppConfigs.typefaceProvider);
        // this build offers Python
        assertEquals(Arrays.asList(Language.LANGUAGE_PYTHON), Language.getLanguages());
        assertSame(Language.LANGUAGE_PYTHON, Language.defaultLanguage);
    }

    @Test
    public void launchTasksPrepareTheMainProcessBeforeConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // NecessaryLaunchTask: cache folders, key-value store, preferences, activity tracking
        for (String dir : new String[] {"log", "courses", "image_cache", "update_package", "camera_image"}) {
            // The folder name serves as the assertion message, so a failure names the missing
            // folder.
            assertTrue(dir, new File(app.getFilesDir(), "data_cache/" + dir).isDirectory());
        }
        assertNotNull(AppConfig.kvIns);
        assertNotNull(PreferenceStore.sharedPreferences);
        assertNotNull(ActivityTracker.instance);
        // AllProcessTask: first-launch editor defaults, the four toolchains registered
        assertFalse(GlobalSettings.INSTANCE.getBooleanValue2("first_launch", true));
        assertTrue(CodeEditorSettings.INSTANCE.getBoolean("need_show_symbol_panel"));
        assertTrue(CodeEditorSettings.INSTANCE.getBoolean("need_code_auto_save"));
        // Index 4 of the Python symbol panel list is "(".
        assertEquals("(", CodeEditorSettings.INSTANCE.symbolsFor(Language.LANGUAGE_PYTHON).get(4));
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        assertTrue(manager.initialized);
        // Order is compared as well, so the map must iterate C, C++, Java, Python.
        assertEquals(Arrays.asList(Language.LANGUAGE_C, Language.LANGUAGE_CPP, Language.LANGUAGE_JAVA, Language.LANGUAGE_PYTHON),
                Arrays.asList(manager.envs.keySet().toArray()));
        // Toolchains live under compilers_root in the app's private files folder.
        assertEquals(new File(app.getFilesDir(), "compilers_root"), manager.rootDir);
        // MainProcessTask: install results reach their reporter
        assertTrue(manager.installDispatcher.listeners.contains(CompileEnvInstallResultReporter.INSTANCE));
        // nothing agreed yet: the after-consent stage waits
        assertFalse(AppConfigs.privacyHandler.isPrivacyAgreed());
    }
}
