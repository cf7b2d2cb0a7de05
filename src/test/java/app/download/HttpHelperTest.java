/*
 * Exercises HttpHelper against a LocalServer. setUp adds a reporter to HttpHelper's static
 * listener set; the reporter records each outcome's error type or status code. tearDown removes it
 * again. get enqueues a request and waits until both the request's own callback and the reporter
 * have heard one outcome, then clears the reporter's list before the next call. The tests cover
 * how failures map to error types and the toast tip, how readBody picks a charset, and a file
 * download whose completion callback already sees the whole file.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinovik.pycoding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.ErrorListener;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;

/** The shared HTTP client: outcomes sorted by cause, tips, the listener fan-out and the body text. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * A folder created before each test and deleted after it; it holds the downloaded file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    /** Heard by a listener registered with HttpHelper, as the app's request reporter is. */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * Records the error type of a failure, or the status code of a response that got through.
     */
    private final ErrorListener reporter = new ErrorListener() {
        @Override
        public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
            heard.add(errorType);
        }

        @Override
        public void handleRealResponse2(Call call, Response response) {
            heard.add(response.code());
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new LocalServer();
        // The listener set is static, so the reporter is added before each test and removed after
        // it; otherwise it would keep hearing later tests.
        HttpHelper.listeners.addListener(reporter);
    }

    @After
    public void tearDown() {
        HttpHelper.listeners.removeListener(reporter);
        server.close();
    }

    /** Enqueues a GET as the app's screens do and gives what its callback saw. */
    private Object get(String url) {
        // Callbacks arrive on another thread while the test thread polls this list, so the list
        // has to be safe for concurrent use.
        List<Object> outcome = new CopyOnWriteArrayList<>();
        HttpHelper.enqueueRequest(url, null, new BaseCallback() {
            @Override
            public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
                outcome.add(errorType);
            }

            @Override
            public void handleRealResponse2(Call call, Response response) {
                // The body is read inside the callback, while the response is still open.
                outcome.add(HttpHelper.readBody(response));
            }
        });
        // Waiting for both ensures the reporter's entry for this request has arrived before heard
        // is cleared, so the next call again counts up to one.
        TestSteps.await("the answer to " + url, () -> !outcome.isEmpty() && heard.size() == 1);
        heard.clear();
        return outcome.get(0);
    }

    @Test
    public void outcomesAreSortedByCauseWithATipAndReachTheRegisteredListeners() throws IOException {
        String serverErrorTip = RuntimeEnvironment.getApplication().getString(R.string.server_error_tip);
        server.page("/ok.json", 200, "application/json", "{\"a\":1}".getBytes(StandardCharsets.UTF_8))
                .page("/broken", 500, null, "oops".getBytes(StandardCharsets.UTF_8));

        assertEquals("{\"a\":1}", get(server.url("/ok.json")));

        // An unregistered path gets LocalServer's 404, which maps to PAGE_NOT_FOUND; the same
        // server-error tip is toasted as for a 500.
        assertEquals(ErrorType.PAGE_NOT_FOUND, get(server.url("/missing")));
        assertEquals(serverErrorTip, ShadowToast.getTextOfLatestToast());

        // Clears the toast so the next check cannot pass on the toast left by the 404.
        ShadowToast.reset();
        assertEquals(ErrorType.SERVER_INTERNAL_ERROR, get(server.url("/broken")));
        assertEquals(serverErrorTip, ShadowToast.getTextOfLatestToast());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Nothing listens on the freed port, so the connection is refused and the outcome is
        // CONNECT_FAILED.
        assertEquals(ErrorType.CONNECT_FAILED, get("http://127.0.0.1:" + closedPort + "/x"));
    }

    @Test
    public void bodyTextFollowsTheDeclaredCharsetAndAByteOrderMarkBeforeIt() {
        String text = "打印(\"你好\")";
        // Serves one non-ASCII text three ways: GBK declared in the content type, UTF-8 with no
        // content type, and UTF-8 with a leading byte order mark under a declared ISO-8859-1.
        // readBody must give the same string for all three, so the mark wins over the declared
        // charset and is not kept in the text.
        server.page("/gbk.txt", 200, "text/plain; charset=GBK", text.getBytes(Charset.forName("GBK")))
                .page("/plain.txt", 200, null, text.getBytes(StandardCharsets.UTF_8));
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        byte[] withBom = new byte[utf8.length + 3];
        // EF BB BF is the UTF-8 byte order mark; it goes before the encoded text.
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(utf8, 0, withBom, 3, utf8.length);
        server.page("/bom.txt", 200, "text/plain; charset=ISO-8859-1", withBom);

        for (String path : new String[]{"/gbk.txt", "/plain.txt", "/bom.txt"}) {
            // A synchronous GET; null would mean no response at all.
            Response response = HttpHelper.executeGet(server.url(path));
            assertNotNull(path, response);
            assertEquals(path, text, HttpHelper.readBody(response));
        }
    }

    @Test
    public void aDownloadedFileHoldsTheWholeBodyWhenItsCompletionIsHeard() {
        byte[] body = new byte[3000];
        // The byte cast wraps, so the content runs 0 to 255 and starts again at 0 at index 256; a
        // truncated or shifted file would then differ.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        server.page("/pkg.zip", 200, "application/zip", body);
        File target = new File(folder.getRoot(), "pkg.zip");
        List<byte[]> onDisk = new CopyOnWriteArrayList<>();
        HttpHelper.startFileDownload2(server.url("/pkg.zip"), new FileDownloadCallback(target.getAbsolutePath()) {
            @Override
            public void onComplete() {
                try {
                    // The file is read inside onComplete, so the check proves it is whole at the
                    // moment completion is reported.
                    onDisk.add(Files.readAllBytes(target.toPath()));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
        TestSteps.await("the download", () -> !onDisk.isEmpty());
        assertArrayEquals(body, onDisk.get(0));
    }
}
