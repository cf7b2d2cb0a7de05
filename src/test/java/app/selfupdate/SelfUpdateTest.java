/*
 * Drives the app's self-update against a LocalServer that serves a 20,000-byte random package and,
 * per test, a version JSON. checkVersion sends the version request to the URL held in the server
 * settings and waits for the listener's first answer. fetchPackage runs the package step directly
 * and waits for its callback. The first test follows a forced-update answer through
 * SelfUpdateDialog and ApkDownloadFinishDialog to the install intent. The second feeds a missing
 * page, an empty body and the current version code, and the third checks reuse, replacement and
 * cleanup in updatePackageDir. Every test opens AboutUsActivity first, and the server is rebuilt
 * before each test and closed after it.
 */
package app.selfupdate;

import static app.download.TestSteps.await;
import static app.download.TestSteps.click;
import static app.download.TestSteps.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.config.AbstractServerConfig;
import app.config.AppConfigs;
import app.download.HttpHelper;
import app.download.LocalServer;
import app.download.TestSteps;
import app.garvira.DispatchRunnable;
import app.loading2.LoadFailedType;
import c9.m_2;
import util.JsonUtils;

/** Self-update: version check, the update dialog, the package download or reuse, the install step. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    /**
     * Built fresh in setUp, so pages registered by one test never reach the next.
     */
    private LocalServer server;
    /**
     * The package body every download must reproduce byte for byte.
     */
    private final byte[] apk = new byte[20_000];

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same 20,000 bytes on every run, so a failure can be repeated.
        new Random(7).nextBytes(apk);
        // Only the package is served here; each test adds its own version page next to it.
        server = new LocalServer().page("/vide.apk", 200, "application/vnd.android.package-archive", apk);
    }

    @After
    public void tearDown() {
        // Closed after each test so its port and pages do not outlive it.
        server.close();
    }

    /**
     * Builds a version answer, e.g. info(99, "/vide.apk", true) gives versionCode 99, versionName
     * "9.9", a packageUrl on this server, updateLog "faster runs" and forceUpdate true.
     */
    private String info(int versionCode, String packagePath, boolean force) {
        return "{\"versionCode\":" + versionCode + ",\"versionName\":\"9.9\",\"packageUrl\":\"" + server.url(packagePath)
                + "\",\"updateLog\":\"faster runs\",\"forceUpdate\":" + force + "}";
    }

    /** What the about page's check does: the newest-package URL from the settings, answered to a listener. */
    private List<Object> checkVersion() {
        // Filled from the HTTP callback, either with "cancel" or with the parsed
        // VersionUpdateInfo, so callers cast element 0 to match the case they expect.
        List<Object> answers = new ArrayList<>();
        HttpHelper.enqueueRequest(AppConfigs.serverConfig.getNewestPackageInfoUrl(), null, new VersionCheckCallback(new SelfUpdateUtils.UpdateListener() {
            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onNewVersion(VersionUpdateInfo versionUpdateInfo) {
                answers.add(versionUpdateInfo);
            }
        }));
        // The request is enqueued, so the answer arrives later; await blocks until the listener
        // has added its first entry.
        await("the version check", () -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Version code 99 with a forced update; the test relies on 99 being above the installed
        // app's code.
        server.page("/newest.json", 200, "application/json", info(99, "/vide.apk", true).getBytes(StandardCharsets.UTF_8));
        ((AbstractServerConfig) AppConfigs.serverConfig).setStringValue("newestPackageInfoUrl", server.url("/newest.json"));
        AboutUsActivity about = TestSteps.open(AboutUsActivity.class, null);

        VersionUpdateInfo info = (VersionUpdateInfo) checkVersion().get(0);
        assertTrue(info.canUpdate());
        assertEquals("faster runs", info.getUpdateLog());

        SelfUpdateDialog dialog = new SelfUpdateDialog(about, info);
        dialog.show();
        TestSteps.idle();
        // a forced update can't be put off
        assertFalse(shadowOf(dialog).isCancelable());
        // A forced update offers no negative button, so searching for its text finds nothing.
        assertNull(find(dialog.getWindow().getDecorView(), about.getString(R.string.negative_btn_text)));
        // The positive button starts the download; the update dialog closes once the finished
        // dialog appears.
        click(dialog, about.getString(R.string.self_update_dialog_positive_btn_tips));

        await("the download-finished dialog", () -> ShadowDialog.getLatestDialog() instanceof ApkDownloadFinishDialog);
        assertFalse(dialog.isShowing());
        // The file is named after the version code, update_package_99.apk, inside
        // updatePackageDir.
        File downloaded = new File(m_2.updatePackageDir, "update_package_99.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));

        ApkDownloadFinishDialog finished = (ApkDownloadFinishDialog) ShadowDialog.getLatestDialog();
        // The finished dialog of a forced update cannot be dismissed either.
        assertFalse(shadowOf(finished).isCancelable());
        click(finished, about.getString(R.string.newest_apk_install_dialog_btn_text));
        // The install step is an ACTION_VIEW intent carrying the APK MIME type and the downloaded
        // file's URI.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("update_package_99.apk"));
    }

    @Test
    public void versionCheckWithoutUsableAnswerCancelsAndTheSameVersionIsNoUpdate() {
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;
        TestSteps.open(AboutUsActivity.class, null);
        // /missing.json was never registered, so the check gets no usable answer and reports
        // cancel.
        settings.setStringValue("newestPackageInfoUrl", server.url("/missing.json"));
        assertEquals("cancel", checkVersion().get(0));

        // A 200 with an empty body is also no usable answer and ends in cancel.
        server.page("/empty.json", 200, "application/json", new byte[0]);
        settings.setStringValue("newestPackageInfoUrl", server.url("/empty.json"));
        assertEquals("cancel", checkVersion().get(0));

        // The same code as the installed app, without force, parses but is no update.
        int current = AppConfigs.apkInfo.getVersionCode();
        server.page("/same.json", 200, "application/json", info(current, "/vide.apk", false).getBytes(StandardCharsets.UTF_8));
        settings.setStringValue("newestPackageInfoUrl", server.url("/same.json"));
        assertFalse(((VersionUpdateInfo) checkVersion().get(0)).canUpdate());
    }

    /** The package step (DispatchRunnable kind 5) as the update dialog starts it on a background thread. */
    private List<Object> fetchPackage(VersionUpdateInfo info) {
        // Gets either the failure type or the path of the ready package, never a progress value.
        List<Object> results = new ArrayList<>();
        new DispatchRunnable(5, info, new SelfUpdateUtils.DownloadCallback() {
            @Override
            public void onFailed2(LoadFailedType loadFailedType) {
                results.add(loadFailedType);
            }

            @Override
            public void onSucceed2(String path) {
                results.add(path);
            }

            @Override
            public void onProgress2(long current, long total, float percent) {
            }
        }).run();
        // The step is run directly on this thread, but its callback may still come later, so the
        // helper waits for the first result.
        await("the package", () -> !results.isEmpty());
        return results;
    }

    @Test
    public void localPackageIsReusedOnlyWhenItIsNotOlder() throws Exception {
        TestSteps.open(AboutUsActivity.class, null);
        VersionUpdateInfo info = (VersionUpdateInfo) JsonUtils.fromJson(VersionUpdateInfo.class, info(99, "/vide.apk", false));

        // Three bytes under the expected name: reuse goes by the version in the file name, not by
        // the contents.
        File kept = new File(m_2.updatePackageDir, "update_package_99.apk");
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        assertEquals(kept.getAbsolutePath(), fetchPackage(info).get(0));
        // Nothing was requested from the server, so the kept file was returned without a download.
        assertTrue(server.requests.isEmpty());

        // an older package is thrown away and the new one downloaded
        assertTrue(kept.delete());
        // A package for version 98 is older than the offered 99, so it is deleted and 99 is
        // fetched into update_package_99.apk.
        File old = new File(m_2.updatePackageDir, "update_package_98.apk");
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        assertEquals(kept.getAbsolutePath(), fetchPackage(info).get(0));
        assertFalse(old.exists());
        assertArrayEquals(apk, Files.readAllBytes(kept.toPath()));

        // a failed download leaves nothing behind
        assertTrue(kept.delete());
        // Version 100 points at /gone.apk, which is not served, so the download fails with
        // DATA_ERROR.
        VersionUpdateInfo missing = (VersionUpdateInfo) JsonUtils.fromJson(VersionUpdateInfo.class, info(100, "/gone.apk", false));
        assertEquals(LoadFailedType.DATA_ERROR, fetchPackage(missing).get(0));
        // Zero files: the partial download is removed, and the earlier files were already deleted.
        assertEquals(0, m_2.updatePackageDir.listFiles().length);
    }
}
