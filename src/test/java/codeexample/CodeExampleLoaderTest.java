/*
 * Covers code examples in two parts. With a local ContentServer, settings.json is applied through
 * SettingsResponseHandler, the home page's examples tab pages in six then three items, a row opens
 * CodeExampleDetailActivity, and the tap-to-run text puts the code into SingleCodeEditorActivity.
 * Without a server, the shared CodeExampleLoader.INSTANCE installs a zip built by downloadedZip,
 * stores it and loads it again, with Recorder collecting the two finish callbacks. An example
 * whose download fails is reported, not cached, and its detail screen closes with a toast. Frames
 * are paused before each test, and agree dismisses the privacy consent when it shows.
 */
package codeexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.download.HttpHelper;
import app.editor2.CodeExamplesFragment;
import app.editor2.HomePageFragment;
import app.examples.DataItemLoadListener;
import app.filecontent.FileContentFragment;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.home.MainActivity;
import editor.settings.SettingsResponseHandler;
import okhttp3.Call;
import okhttp3.Request;
import standin.ContentServer;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;

import data.resource.DataItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import network.ErrorType;

import util.JsonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's CODE EXAMPLES from the content server stand-in: two pages, an example's screen, its code
 * put into the editor. Then the code-example catalogue where it runs without the server: a downloaded example is installed
 * (unzipped per version) and remembered in the store, a listed example whose installed copy is
 * current is loaded from it, one that must be downloaded and can't be is reported, and the example
 * screen shows a tab for the description and for each language with a source file.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeExampleLoaderTest {

    /** Frames come only as the test's clock moves: an endless animation would never let the looper idle. */
    @Before
    public void pauseFrames() {
        // Paused frames run only as idleFor advances the looper's clock.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Holds the zip that downloadedZip writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Hears the catalogue as the examples page does. */
    private static final class Recorder implements DataItemLoadListener<CodeExample, CodeExampleInfo> {
        /**
         * Only the two finish callbacks record; the per-item callbacks above are ignored.
         */
        final List<Object> succeeded = new ArrayList<>();
        final List<Object> failed = new ArrayList<>();
        final List<CodeExample> loaded = new ArrayList<>();
        final List<Object> downloadFailed = new ArrayList<>();

        @Override
        public void onStartLoad(String url) {
        }

        @Override
        public void onGetDataItemInfoListFailed(String url, ErrorType errorType, Throwable cause) {
        }

        @Override
        public void onGetDataItemInfoListSucceed2(String url, ArrayList list) {
        }

        @Override
        public void setLoadDataPageIndex2(int pageIndex) {
        }

        @Override
        public void onDownloadSingleDataItemFileFailed2(int index, CodeExampleInfo info, ErrorType errorType, Throwable cause) {
        }

        @Override
        public void onDownloadSingleDataItemFileSucceed2(int index, CodeExampleInfo info) {
        }

        @Override
        public void onLoadSingleDataItemFailed2(CodeExampleInfo info, Throwable cause) {
        }

        @Override
        public void onLoadSingleDataItemSucceed2(CodeExample item, DataItemInfo info) {
        }

        @Override
        public void onLoadDataItemListFinish(List<? extends CodeExampleInfo> succeeded, List<? extends CodeExampleInfo> failed,
                                             List<? extends CodeExample> loaded) {
            // Copied into this object's own lists so the assertions keep the results after the
            // call returns.
            this.succeeded.addAll(succeeded);
            this.failed.addAll(failed);
            this.loaded.addAll(loaded);
        }

        @Override
        public void onDownloadDataItemFileListFinish(List<? extends CodeExampleInfo> succeeded, List<? extends CodeExampleInfo> failed) {
            // Only failures matter to the tests; succeeded downloads are dropped.
            downloadFailed.addAll(failed);
        }
    }

    /**
     * Builds the info through JSON as the catalogue would; an empty localPath means no downloaded
     * zip is at hand.
     */
    private CodeExampleInfo info(int id, int version, String fileUrl, String localPath) {
        return (CodeExampleInfo) JsonUtils.fromJson(CodeExampleInfo.class, "{\"dataId\":" + id + ",\"versionCode\":" + version
                + ",\"dataFileUrl\":\"" + fileUrl + "\",\"dataFileLocalPath\":\"" + localPath + "\"}");
    }

    /** The zip file a download of the example leaves. */
    private File downloadedZip() throws Exception {
        // Written into the temporary folder, so its absolute path can serve as dataFileLocalPath.
        File zip = folder.newFile("example.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Title and difficulty, the description, a Python source and an empty C source, which
            // must not produce a tab.
            String[][] entries = {
                    {"example_content.json", "{\"title\":\"Fibonacci\",\"difficulty\":2}"},
                    {"exampleDescribe.md", "# Fibonacci\nEach number is the sum of the two before it."},
                    {"example.py", "a, b = 0, 1\nfor _ in range(10):\n    print(a)\n    a, b = b, a + b\n"},
                    {"example.c", ""},
            };
            for (String[] entry : entries) {
                // Entries sit at the zip's root, so example.py lands directly in the install
                // folder.
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void installedExampleIsRememberedLoadedAndShown() throws Exception {
        // A single shared instance; its dataItems map and store are the ones the detail screen
        // reads.
        CodeExampleLoader loader = CodeExampleLoader.INSTANCE;
        assertNotNull("the store is opened at the app's start", loader.kvStore);
        CodeExampleInfo downloaded = info(71, 2, "examples/71.zip", downloadedZip().getAbsolutePath());
        // Installs from the local zip named in dataFileLocalPath, without touching dataFileUrl.
        loader.downloadDataItem(downloaded);
        // The install folder name joins id and version, here 71_2.
        File installed = new File(CodeExampleLoader.codeExamplesDir, "71_2");
        assertEquals(installed.getAbsolutePath(), downloaded.getCodeExampleDirPath());
        assertTrue(new File(installed, "example.py").isFile());
        // the store keeps it for the next start
        Map<Integer, DataItemInfo> stored = loader.loadDataItemInfoMap();
        assertEquals(installed.getAbsolutePath(), ((CodeExampleInfo) stored.get(71)).getCodeExampleDirPath());

        // the list names the same version: loaded from the installed copy, nothing is downloaded
        Recorder recorder = new Recorder();
        // Same id and version as installed but no local zip, so a successful load can only come
        // from the installed copy.
        CodeExampleInfo listed = info(71, 2, "examples/71.zip", "");
        // Runs synchronously: the recorder is filled by the time this returns.
        loader.syncDownloadAndLoad(Collections.singletonList(listed), recorder);
        assertEquals(1, recorder.loaded.size());
        CodeExample example = recorder.loaded.get(0);
        // Title and difficulty come from example_content.json; path is the install folder.
        assertEquals("Fibonacci", example.title);
        assertEquals(2, example.difficulty);
        assertEquals(installed.getAbsolutePath(), example.path);
        assertEquals(71, example.dataId);
        // The loaded example is cached under its id, which the detail screen below looks up.
        assertEquals(example, loader.dataItems.get(71));
        assertTrue(recorder.failed.isEmpty());

        // The detail screen takes only the example id and finds the example through the loader's
        // cache.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeExampleDetailActivity.class)
                .putExtra("code_example_id", 71);
        CodeExampleDetailActivity activity = Robolectric.buildActivity(CodeExampleDetailActivity.class, intent).setup().get();
        agree();
        // the description, then Python; the empty C file gets no tab
        assertEquals(2, activity.tabLayout.getTabCount());
        // Tab 0 is the description; the only other tab is Python, because example.c is empty.
        assertEquals("Python", activity.tabLayout.getTabAt(1).getText().toString());
    }

    @Test
    public void exampleThatCannotBeDownloadedIsReportedAndUnknownOneIsRefused() throws Exception {
        String closed;
        // Port 0 lets the system choose a free port; closing the socket leaves that port with no
        // listener, so a connection to it is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        Recorder recorder = new Recorder();
        // Version 1 with no local zip must be downloaded, and the download cannot connect.
        CodeExampleInfo newer = info(72, 1, closed + "/examples/72.zip", "");
        CodeExampleLoader.INSTANCE.syncDownloadAndLoad(Collections.singletonList(newer), recorder);
        // Exactly this info is reported as a failed download.
        assertEquals(Collections.singletonList(newer), recorder.downloadFailed);
        assertTrue(recorder.loaded.isEmpty());
        // The failed example is not cached, so the detail screen cannot find id 72.
        assertEquals(null, CodeExampleLoader.INSTANCE.dataItems.get(72));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeExampleDetailActivity.class)
                .putExtra("code_example_id", 72);
        CodeExampleDetailActivity activity = Robolectric.buildActivity(CodeExampleDetailActivity.class, intent).setup().get();
        agree();
        // An id not in the cache closes the screen with the invalid-example tip.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.code_example_is_invalid_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeListPagesOpensAnExampleAndPutsItsCodeIntoTheEditor() throws Exception {
        // Closed by try-with-resources at the test's end.
        try (ContentServer server = ContentServer.start()) {
            Call settings = HttpHelper.getClient().newCall(new Request.Builder().url(server.url("settings.json")).build());
            // Fetches settings.json from this server and hands the response to the app's own
            // handler before the main screen opens.
            new SettingsResponseHandler().handleRealResponse2(settings, settings.execute());
            MainActivity main = UserSteps.open(MainActivity.class);
            // Tab 1 of the home page holds the code examples.
            UserSteps.fragment(main.getSupportFragmentManager(), HomePageFragment.class).tabLayout.getTabAt(1).select();
            UserSteps.waitFor(() -> UserSteps.fragment(main.getSupportFragmentManager(), CodeExamplesFragment.class) != null);
            CodeExamplesFragment examples = UserSteps.fragment(main.getSupportFragmentManager(), CodeExamplesFragment.class);
            // the first page, then the second as the list's end comes into view, then no third page
            UserSteps.waitFor(() -> examples.adapter.items.size() == 6);
            // Index 5 is the last row of the six-item first page; bringing it into view asks for
            // the next page.
            examples.codeExamplesRecyclerView.smoothScrollToPosition(5);
            // Nine items: the second page added three.
            UserSteps.waitFor(() -> examples.adapter.items.size() == 9);
            // Scrolling to the new last row, index 8, finds no third page, so the no-more footer
            // shows.
            examples.codeExamplesRecyclerView.smoothScrollToPosition(8);
            UserSteps.waitFor(() -> examples.adapter.showingNoMoreDataFooter);

            UserSteps.clickRow(examples.codeExamplesRecyclerView, "Fibonacci numbers");
            CodeExampleDetailActivity detail = UserSteps.open(CodeExampleDetailActivity.class, shadowOf(main).getNextStartedActivity());
            // The description plus one language tab.
            assertEquals(2, detail.tabLayout.getTabCount());
            detail.tabLayout.getTabAt(1).select();
            UserSteps.idle();
            FileContentFragment code = UserSteps.fragment(detail.getSupportFragmentManager(), FileContentFragment.class);
            // Waits for the code view to load the example's source.
            UserSteps.waitFor(() -> code.codeView.getCodeShowView().getEditable().toString().startsWith("a, b = 0, 1"));
            // Tapping the run tip text starts the single-file editor with this code.
            UserSteps.click(code.codeView, detail.getString(R.string.code_example_tap_to_run_tips));
            UserSteps.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            SingleCodeEditorActivity editor = UserSteps.open(SingleCodeEditorActivity.class, shadowOf(detail).getNextStartedActivity());
            // The editor's first EditText holds the code passed in.
            android.widget.EditText text = UserSteps.first(editor.getWindow().getDecorView(), android.widget.EditText.class);
            UserSteps.waitFor(() -> text.getText().toString().startsWith("a, b = 0, 1"));
        }
    }

    /** Clicks the agree button of the privacy consent, as a user does on the first screen. */
    private static void agree() {
        // One second on the main looper lets the consent dialog appear after the activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does nothing when no consent dialog is showing, so the helper also works after consent
        // was given earlier.
        if (dialog != null && dialog.isShowing()) {
            View button = UserSteps.find(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.privacy_agreement_agree));
            if (button != null) {
                button.performClick();
            }
        }
        // Lets the click's effects settle before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
