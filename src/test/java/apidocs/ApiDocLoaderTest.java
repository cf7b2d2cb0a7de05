/*
 * Drives the API documentation loaders end to end under Robolectric. The first two tests work on a
 * loader directly. In one, a stored zip that is not yet unpacked, plus server info of the same
 * version, must load without any download. In the other, a document with no info address must fail
 * its refresh before the call returns. The third goes through the UI against the local content
 * server: the home list, the document page rebuilt from saved state, the completion's
 * documentation dialog, and a version bump that replaces the unpacked files. The list cache and
 * docsDir are static fields, so state set in one test can still be there in the next.
 */
package apidocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.compile.Language;
import app.download.HttpHelper;

import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowActivity;
import app.completion2.ApiDocDialog;
import app.completion2.CompleteBoard;
import app.completion2.DocClickListener;
import com.pelvimex.lspclient.bean.CompletionItem;
import completion.CompletionProvider;
import editor.completion.LspCompletionItem;
import org.robolectric.shadows.ShadowDialog;
import editor.settings.SettingsResponseHandler;
import okhttp3.Call;
import okhttp3.Request;
import standin.ContentServer;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;
import com.tencent.mmkv.MMKV;

import data.resource.LoadedDataItem;
import data.resource.ResourceLoadListener;
import data.resource.SingleStaticResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import network.ErrorType;

import util.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's API DOCS from the content server stand-in: the list, a document downloaded and shown, a
 * newer version replacing it, the completion's documentation page. Then the API docs of a language through the versioned static-resource engine: a document whose
 * downloaded zip is current is unpacked per version, loaded (its index.html) and remembered, and
 * the completion finds a symbol's page in it; without an address the refresh fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiDocLoaderTest {

    /**
     * Gives the zip a fresh directory for each test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Hears the engine as the document page does. */
    private static final class Recorder implements ResourceLoadListener<LoadedDataItem, ApiDocumentItemInfo> {
        /**
         * Event names in the order the engine called the listener; the tests compare the whole
         * list, so an extra or missing callback fails them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The item from the last onDataLoaded call, later checked against the loader's current
         * data.
         */
        LoadedDataItem loaded;

        @Override
        public void onRefreshStart(String url) {
            events.add("start");
        }

        @Override
        public void onDataInfoReady(String url, ApiDocumentItemInfo info) {
            events.add("info");
        }

        @Override
        public void onRefreshError(String url, ErrorType errorType, Throwable e) {
            events.add("error " + errorType);
        }

        /**
         * Progress is not recorded, so the event list stays the same however many chunks a
         * download takes.
         */
        @Override
        public void onDownloadProgress(long downloaded, long total) {
        }

        @Override
        public void onDownloadSuccess(ApiDocumentItemInfo info) {
            events.add("downloaded");
        }

        @Override
        public void onDownloadError(ApiDocumentItemInfo info, ErrorType errorType, Throwable e) {
            events.add("download error");
        }

        @Override
        public void onDataLoaded(LoadedDataItem item, ApiDocumentItemInfo info) {
            events.add("loaded");
            loaded = item;
        }

        @Override
        public void onLoadError(ApiDocumentItemInfo info, Throwable e) {
            events.add("load error");
        }
    }

    /**
     * Builds the document's downloaded archive: an index.html page and one symbol entry,
     * symbols/print.json, whose documentUrl is relative to the unpacked directory.
     */
    private File zip() throws Exception {
        File zip = folder.newFile("python_doc.origin_data");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><body>Python docs</body></html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("symbols/print.json"));
            out.write("{\"documentUrl\":\"library/functions.html#print\"}".getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    /**
     * Queues a no-op on the loader's executor and waits up to 20 seconds for it to run. When the
     * executor runs tasks in order, work the loader queued earlier, such as reading its stored
     * info, is done when this returns.
     */
    private static void drain(ApiDocLoader loader) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        loader.executor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void currentDocumentIsUnpackedLoadedAndServesSymbolPages() throws Exception {
        // Binds an ephemeral loopback port and closes it again, so the address points at a port
        // with nothing listening, and nothing fetched from it could return data.
        String closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        int language = Language.LANGUAGE_PYTHON.languageCode;
        // The document's own directory under docsDir, named by its id, which here is the Python
        // language code; the store and the unpacked versions live in it.
        File saverDir = new File(ApiDocLoader.docsDir, String.valueOf(language));
        saverDir.mkdirs();
        // what the last download left in the document's store: the zip, not unpacked yet
        String stored = "{\"dataId\":1,\"versionCode\":3,\"needUnpackageOriginFile\":true,\"symbol_doc_file_dir\":\"symbols\","
                + "\"dataFileLocalPath\":\"" + zip().getAbsolutePath() + "\"}";
        // Seeds the store the loader opens for that directory, using the path as both id and
        // location, under the key this test reads back from the loader later.
        MMKV.mmkvWithID(saverDir.getAbsolutePath(), saverDir.getAbsolutePath()).putString("local_data_item_info_json", stored);

        // The only cached list entry, with the Python code as docId and an info address on the
        // dead port.
        ApiDocItem item = new ApiDocItem();
        item.docId = language;
        item.zipFileInfoUrl = closed + "/api_docs/python.json";
        ApiDocLoader.apiDocListCache.clear();
        ApiDocLoader.apiDocListCache.add(item);
        ApiDocLoader loader = ApiDocLoader.ApiDocLoaderHelper.findByLanguage(Language.LANGUAGE_PYTHON);
        // Passes only if the helper keeps one loader per document, whichever way it is looked up.
        assertSame(loader, ApiDocLoader.ApiDocLoaderHelper.getOrCreate(item));
        drain(loader);
        // Shows the stored JSON was read: version 3 from the seeded record.
        assertEquals(3, loader.localInfo.versionCode);

        // the server names the same version: nothing to download, the stored zip is loaded
        Recorder recorder = new Recorder();
        ApiDocumentItemInfo server = (ApiDocumentItemInfo) JsonUtils.fromJson(ApiDocumentItemInfo.class,
                "{\"dataId\":1,\"versionCode\":3,\"dataFileUrl\":\"" + closed + "/python_doc.zip\"}");
        // Local and server versions are both 3, so no download is made; the recorded events are
        // just loaded, with no start, info or downloaded before it.
        SingleStaticResourceManager.syncDownloadAndLoad(loader, server, recorder);
        assertEquals(List.of("loaded"), recorder.events);
        // Unpacked into a subdirectory named by the version code, 3.
        File unpacked = new File(saverDir, "3");
        assertEquals(new File(unpacked, "index.html"), ((ApiDocFile) recorder.loaded).file);
        assertSame(recorder.loaded, loader.currentData);
        ApiDocumentItemInfo info = (ApiDocumentItemInfo) loader.localInfo;
        // The unpack clears the flag and records the directory, and the JSON written back to the
        // store names that directory too.
        assertFalse(info.needUnpackageOriginFile);
        assertEquals(unpacked.getAbsolutePath(), info.apiDocDataDirPath);
        assertTrue(loader.kvStore.getString("local_data_item_info_json", "").contains(unpacked.getName()));

        SymbolDocBean print = ApiDocLoader.ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_PYTHON, "print", "");
        assertNotNull(print);
        // The symbol file's documentUrl, library/functions.html#print, is joined to the unpacked
        // directory with a slash.
        assertEquals(unpacked.getAbsolutePath() + "/library/functions.html#print", print.getDocumentUrlOrFilePath());
        // The zip has no symbols/nothing.json, so this gives null; C, which has no entry in the
        // list cache set up here, gets null too.
        assertNull(ApiDocLoader.ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_PYTHON, "nothing", ""));
        assertNull(ApiDocLoader.ApiDocLoaderHelper.findSymbolDoc(Language.LANGUAGE_C, "printf", ""));
    }

    @Test
    public void documentWithoutAnAddressFailsAtOnce() throws Exception {
        // An entry whose info address is never set.
        ApiDocItem item = new ApiDocItem();
        item.docId = 99;
        ApiDocLoader loader = ApiDocLoader.ApiDocLoaderHelper.getOrCreate(item);
        drain(loader);
        Recorder recorder = new Recorder();
        // Checked right after the call with no drain, so both events must come before
        // refreshDataList returns: start, then an invalid URL error, with no info or download.
        loader.refreshDataList(recorder);
        assertEquals(List.of("start", "error " + ErrorType.INVALID_URL), recorder.events);
    }

    @Test
    public void homeListOpensAServedDocumentAndANewerVersionReplacesIt() throws Exception {
        UserSteps.pauseFrames();
        try (ContentServer server = ContentServer.start()) {
            // Fetches settings.json from the content server and gives the response to the handler
            // the app uses for its settings, before the home page opens.
            Call settings = HttpHelper.getClient().newCall(new Request.Builder().url(server.url("settings.json")).build());
            new SettingsResponseHandler().handleRealResponse2(settings, settings.execute());
            MainActivity main = UserSteps.open(MainActivity.class);
            ApiDocListFragment list = UserSteps.fragment(main.getSupportFragmentManager(), ApiDocListFragment.class);
            // Waits for the list to fill from the server with its two rows.
            UserSteps.waitFor(() -> list.listAdapter.getItemCount() == 2);
            UserSteps.clickRow(list.listContentRecyclerView, "Python built-in functions");
            // The click only records the document page's intent; the test starts the page itself.
            Intent intent = shadowOf(main).getNextStartedActivity();
            // the page is built again from its saved state, as after the app's process was ended
            Bundle state = new Bundle();
            // Starts the page once, saves its state and tears it down, then builds a new page from
            // the same intent and that Bundle, so the fragment must restore its document from
            // saved state.
            UserSteps.start(ApiDocumentShowActivity.class, intent).saveInstanceState(state).pause().stop().destroy();
            ApiDocumentShowActivity show = Robolectric.buildActivity(ApiDocumentShowActivity.class, intent).setup(state).get();
            ApiDocFragment page = UserSteps.fragment(show.getSupportFragmentManager(), ApiDocFragment.class);
            // The directory of the document the server serves, named by its id.
            File saved = new File(ApiDocLoader.docsDir, "4");
            UserSteps.waitFor(() -> shadowOf((WebView) page.webView).getLastLoadedUrl() != null);
            // The page shows index.html from the version 1 directory, as a file URL.
            assertEquals("file://" + new File(saved, "1/index.html").getAbsolutePath(), shadowOf((WebView) page.webView).getLastLoadedUrl());

            // the completion's item for print opens that symbol's page in the documentation dialog
            LspCompletionItem item = new LspCompletionItem((CompletionItem) JsonUtils.fromJson(CompletionItem.class,
                    "{\"label\":\"print\",\"detail\":\"builtins\"}"));
            // Builds a completion entry for print, with detail builtins, and attaches the symbol's
            // doc the way the completion provider creates it.
            item.attachDocBean(new CompletionProvider().createSymbolDoc("print", item));
            // A long click on the entry opens the documentation dialog. Its URL is the symbol's
            // page in the same version directory, with the #print anchor after the file URL.
            new DocClickListener(new CompleteBoard(show)).onItemLongClick(show.getWindow().getDecorView(), 0, item);
            ApiDocDialog dialog = (ApiDocDialog) ShadowDialog.getLatestDialog();
            assertEquals("file://" + new File(saved, "1/functions.html").getAbsolutePath() + "#print",
                    shadowOf((WebView) dialog.docWebView).getLastLoadedUrl());
            dialog.dismiss();

            // the server names version 2: the document page downloads it and drops version 1
            File newer = folder.newFile("doc_info.json");
            Files.writeString(newer.toPath(), Files.readString(new File(ContentServer.ROOT, "api_docs/python/doc_info.json").toPath())
                    .replace("\"versionCode\": 1", "\"versionCode\": 2"));
            server.put("api_docs/python/doc_info.json", newer);
            // Reloading makes the page ask the server again. The wait needs both version 2 stored
            // locally and the version 1 directory removed, and version 2's files must then be
            // unpacked.
            show.onReload();
            ApiDocLoader loader = ApiDocLoader.ApiDocLoaderHelper.findByLanguage(Language.LANGUAGE_PYTHON);
            UserSteps.waitFor(() -> loader.localInfo.versionCode == 2 && !new File(saved, "1").exists());
            assertTrue(new File(saved, "2/functions.html").isFile());
        }
    }
}
