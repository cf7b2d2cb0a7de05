/*
 * Drives Python toolchain installs through the process-wide CompilerInterpreterManager and checks
 * what it reports and records. A listener registered in setUp turns each finished install into a
 * "Language STATUS" string in outcomes. Tests then wait with await until outcome() finds one.
 * Installs start in three ways: from a package written where the provider expects the APK's
 * bundled copy and picked up by launching SplashActivity, from a LocalServer named in the server
 * settings, or from the editor's Run button. Each test then checks readiness, the stored file
 * version and needsUpdate. tearDown removes the listener and closes the server, because the
 * manager is a singleton that outlives each test.
 */
package app.compile;

import static app.download.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.SplashActivity;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.AbstractServerConfig;
import app.config.AppConfigs;
import app.download.LocalServer;
import app.download.TestSteps;
import app.pathinfo.PathInfoDialog;
import app.zalnozo.PythonInterpreter;

/**
 * Installing a language's toolchain: from the package the APK brings (after the privacy consent),
 * from the app's server, and what is kept about it (installed flag, file version, install state).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolchainInstallTest {

    /**
     * Holder.INSTANCE is shared by the whole process, so anything added to it here must be taken
     * off again in tearDown.
     */
    private final CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
    /** Install outcomes as the manager's install listeners hear them: "Python NORMAL_INSTALL". */
    private final List<String> outcomes = new CopyOnWriteArrayList<>();
    /**
     * Only onSucceed and onFailed record anything, so a string in outcomes means an install
     * attempt has ended; start, progress and cancel are ignored.
     */
    private final CompileListener heard = new NoOpCompileListenerOutcomes();
    private LocalServer server;

    private final class NoOpCompileListenerOutcomes implements CompileListener {
        @Override
        public void onCancel(Language language) {
        }

        @Override
        public void onStart(Language language) {
        }

        @Override
        public void onSucceed(Language language, InstallStatus installStatus) {
            // outcome() later splits this string after the language name and its one space, so the
            // separator must stay a single space.
            outcomes.add(language.languageString + " " + installStatus);
        }

        @Override
        public void onFailed(Language language, InstallStatus installStatus, Throwable error) {
            outcomes.add(language.languageString + " " + installStatus);
        }

        @Override
        public void onProgress(Language language, long current, long total) {
        }
    }

    @Before
    public void setUp() throws IOException {
        // the code editor's grammar indicator turns without end: frames run only as the clock goes on
        UserSteps.pauseFrames();
        TestSteps.freshPython();
        // Added after freshPython and before any install, so every outcome of this test's installs
        // is heard.
        manager.installDispatcher.addListener(heard);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        manager.installDispatcher.removeListener(heard);
        // Each test gets its own LocalServer and closes it here.
        server.close();
    }

    /** A small interpreter package: the layout PythonInterpreter looks for. */
    private static byte[] pythonPackage() throws IOException {
        // The zip is built in memory with four entries. They are the interpreter binary, its
        // shared library, one standard-library file and the LSP entry point. The first test checks
        // that usr/bin/python is executable after install.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[][] entries = {
                    {"usr/bin/python", "#!/bin/sh\n"},
                    {"usr/lib/libpython3.11.so", "lib"},
                    {"usr/lib/python3.11/os.py", "# os\n"},
                    {"usr/py_lsp/main.py", "# lsp\n"},
            };
            // Each entry's text is written as UTF-8 bytes and closed before the next entry starts.
            for (String[] entry : entries) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Returns the status of the first recorded outcome for the language, or null while none has
     * come. For example, "Python NORMAL_INSTALL" with language "Python" gives substring(7), which
     * is "NORMAL_INSTALL". Because the first match wins, tests clear outcomes before a new
     * install.
     */
    private String outcome(String language) {
        for (String outcome : outcomes) {
            if (outcome.startsWith(language + " ")) {
                return outcome.substring(language.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void packageInTheApkIsInstalledOnceThePrivacyConsentIsGiven() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the package the APK brings among its native libraries, version 1 by its name (where the
        // app's provider, made once a process, looks for it)
        File bundled = (File) AppConfigs.typefaceProvider.createCompiler(Language.LANGUAGE_PYTHON).second;
        // The parent directory may not exist yet in the test file system; the result of mkdirs is
        // not checked.
        bundled.getParentFile().mkdirs();
        Files.write(bundled.toPath(), pythonPackage());
        // Not ready before the launch, so the readiness checked below comes from the splash start.
        assertFalse(manager.isReady(Language.LANGUAGE_PYTHON));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Opens SplashActivity with the same launch intent the launcher would send.
        TestSteps.open(SplashActivity.class, launch);
        await("the Python install", () -> outcome("Python") != null);

        assertEquals("NORMAL_INSTALL", outcome("Python"));
        assertTrue(manager.isReady(Language.LANGUAGE_PYTHON));
        File python = new File(PythonInterpreter.INSTANCE.getInstallDir(), "usr/bin/python");
        assertTrue(python.canExecute());
        assertTrue(PythonInterpreter.INSTANCE.isLspReady());
        // The stored version 1 matches the version carried by the bundled package's name; -1 would
        // mean no record was written.
        assertEquals(1, PythonInterpreter.INSTANCE.kvStore.getInt("installed_compiler_file_version", -1));
        assertFalse(manager.needsUpdate(Language.LANGUAGE_PYTHON));

        // asked again, an installed toolchain is left as it is
        outcomes.clear();
        // Passing false for the update flag asks for a plain install, which the manager answers
        // with HAS_INSTALLED because the toolchain is already there.
        manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
        await("the second answer", () -> outcome("Python") != null);
        assertEquals("HAS_INSTALLED", outcome("Python"));
    }

    @Test
    public void toolchainComesFromTheServerTheSettingsNameAndAMissingOneFailsTheInstall() throws IOException {
        // The info JSON points dataFileUrl at the zip on the local server, and its dataFileLength
        // equals the package's byte count.
        byte[] pkg = pythonPackage();
        String info = "{\"dataId\":3,\"dataFileUrl\":\"" + server.url("/python_interpreter.zip") + "\",\"dataFileLength\":"
                + pkg.length + ",\"versionCode\":4,\"versionName\":\"3.11\"}";
        server.page("/python_info.json", 200, "application/json", info.getBytes(StandardCharsets.UTF_8))
                .page("/python_interpreter.zip", 200, "application/zip", pkg);
        // The cast gives access to setStringValue, which the install-URL and prefix settings below
        // need.
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;

        // no server named: nothing to install from
        manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
        await("the failed install", () -> outcome("Python") != null);
        assertEquals("ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE", outcome("Python"));
        // After the failure the installing flag must be back to false.
        assertFalse(PythonInterpreter.INSTANCE.installing);

        // Cleared so that outcome() reads this second attempt and not the earlier failure.
        outcomes.clear();
        // Both the 64-bit and 32-bit keys get the same URL, so whichever one the manager reads
        // leads to the local server.
        for (String key : new String[]{"pythonCompilerFileInfoUrlArm64", "pythonCompilerFileInfoUrlArm32"}) {
            settings.setStringValue(key, server.url("/python_info.json"));
        }
        manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
        await("the downloaded install", () -> outcome("Python") != null);
        assertEquals("NORMAL_INSTALL", outcome("Python"));
        // The recorded request shows that the package came from the server.
        assertTrue(server.requests.contains("/python_interpreter.zip"));
        assertTrue(manager.isReady(Language.LANGUAGE_PYTHON));
    }

    @Test
    public void aFailedDownloadShowsItsFailureAndANewerInterpreterOnTheServerIsInstalledAsAnUpdate() throws IOException {
        // the package can't be downloaded: Run in the editor shows why nothing runs
        TestSteps.servePython(server, 1).page("/python_1.zip", 404, null, new byte[0]);
        Application app = RuntimeEnvironment.getApplication();
        SingleCodeEditorActivity.Launcher.start(Language.LANGUAGE_PYTHON.languageCode, app, "print(1)\n");
        // Launcher.start only starts an activity, so the test opens the started intent itself.
        SingleCodeEditorActivity editor = UserSteps.open(SingleCodeEditorActivity.class, shadowOf(app).getNextStartedActivity());
        editor.findViewById(R.id.compile_run).performClick();
        UserSteps.idle();
        // The confirmation dialog that Run brings up is accepted with its positive button.
        UserSteps.click(UserSteps.decor(ShadowDialog.getLatestDialog()), editor.getString(R.string.positve_btn_text));
        // waitFor keeps going until the failure is shown as a PathInfoDialog.
        UserSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PathInfoDialog);
        assertEquals("ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE", outcome("Python"));
        String shown = ((PathInfoDialog) ShadowDialog.getLatestDialog()).view.getText().toString();
        // The dialog text must contain the message that the ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE
        // status carries.
        assertTrue(shown, shown.contains(InstallStatus.ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE.message));

        // version 1 installed; version 2 on the server is found by the check the app makes at its start
        TestSteps.servePython(server, 1);
        outcomes.clear();
        manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
        await("the install", () -> outcome("Python") != null);
        // Right after installing the version the server offers, no update is due.
        assertFalse(manager.needsUpdate(Language.LANGUAGE_PYTHON));
        TestSteps.servePython(server, 2);
        PythonInterpreter python = PythonInterpreter.INSTANCE;
        // The check runs by hand with a DataInfoUpdateCallback bound to the interpreter. Its
        // answer arrives asynchronously, which is why the next line waits.
        python.fetchServerDataInfo(python.new DataInfoUpdateCallback());
        await("the update check", () -> manager.needsUpdate(Language.LANGUAGE_PYTHON));
        outcomes.clear();
        // The manager's own needsUpdate answer, true here, is passed as the update flag, so the
        // result is UPDATE_INSTALL.
        manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, manager.needsUpdate(Language.LANGUAGE_PYTHON), null);
        await("the update", () -> outcome("Python") != null);
        assertEquals("UPDATE_INSTALL", outcome("Python"));
        // The newer package's path shows which version was downloaded.
        assertTrue(server.requests.contains("/python_2.zip"));
        assertFalse(manager.needsUpdate(Language.LANGUAGE_PYTHON));
    }
}
