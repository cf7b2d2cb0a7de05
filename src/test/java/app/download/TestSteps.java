package app.download;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.pycoding.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does in the tests: open a page behind the privacy consent, click a text, wait. */
public final class TestSteps {

    private TestSteps() {
    }

    /**
     * Earlier tests in this JVM leave the interpreter installed, its download recorded and a package
     * among the native libraries (the app's toolchains are singletons): the app here starts as on a
     * device that never had it.
     */
    public static void freshPython() {
        ((java.io.File) app.config.AppConfigs.typefaceProvider.createCompiler(app.compile.Language.LANGUAGE_PYTHON).second).delete();
        util.FileUtils.deleteRecursively(app.zalnozo.PythonInterpreter.INSTANCE.getInstallDir());
        app.zalnozo.PythonInterpreter.INSTANCE.localInfo = null;
    }

    /** This machine's Python as the interpreter package (standin.PythonPackage), made once a run. */
    private static byte[] python;

    /**
     * Serves the interpreter package of versionCode with its file info, at the addresses the app's
     * settings name for it.
     */
    public static LocalServer servePython(LocalServer server, int versionCode) throws java.io.IOException {
        if (python == null) {
            java.io.File zip = java.io.File.createTempFile("python", ".zip");
            standin.PythonPackage.make(zip);
            python = java.nio.file.Files.readAllBytes(zip.toPath());
            zip.delete();
        }
        String zip = "/python_" + versionCode + ".zip";
        String info = "{\"dataId\":1,\"dataFileUrl\":\"" + server.url(zip) + "\",\"versionCode\":" + versionCode + "}";
        server.page("/python_info.json", 200, "application/json", info.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .page(zip, 200, "application/zip", python);
        for (String key : new String[]{"pythonCompilerFileInfoUrlArm64", "pythonCompilerFileInfoUrlArm32"}) {
            ((app.config.AbstractServerConfig) app.config.AppConfigs.serverConfig).setStringValue(key, server.url("/python_info.json"));
        }
        return server;
    }

    /** Starts the activity and, when the privacy consent shows, clicks its agree button. */
    public static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String agree = activity.getString(R.string.privacy_agreement_agree);
        if (dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), agree) != null) {
            click(dialog, agree);
        }
        return activity;
    }

    /** The view under root that shows exactly this text. */
    public static View find(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Dialog dialog, CharSequence text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" on the dialog", view != null);
        // a user's clicks come some time apart (the app's buttons drop clicks within 500 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's tasks until the condition holds (work of other threads posts them). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
