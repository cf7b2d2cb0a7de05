/*
 * Tests ProblemFetcher and ProblemCache against a problem that saveProblem writes to disk. The
 * fetcher's handleRealResponse2 is fed a 200 response built in memory with only id, title and
 * versionCode. The main looper is then idled so the ProgramProblemContentView card receives the
 * result. When the answer's version equals the saved one, the saved copy is served, and the card
 * shows it and opens ProblemDetailsActivity. When the version is newer, the download aims at a
 * port nothing listens on, so the saved version stays. With no saved copy, nothing is cached. The
 * problems directory and cache are static, so each test uses its own problem ids.
 */
package app.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.course.content.ProblemLoadListener;
import app.course.content.ProgramProblemContentView;
import app.download.HttpHelper;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.ProblemDetailsActivity;
import com.prinovik.vide.problem_judge.problem.Problem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Problem fetch and cache, and the program-problem card of a lesson that shows the problem: the
 * answer to a problem request is compared with the copy saved by an earlier download, which is
 * served while it is current; a newer version is downloaded (here it can't be: its files lie on a
 * closed port of 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemFetcherTest {

    /** A problem as ProblemDownloader leaves it: its files, the unzipped cases and problem_content. */
    public static void saveProblem(int id, int version) throws Exception {
        // Each problem gets a directory named by its id under problemsDir; mkdirs leaves an
        // existing one in place.
        File dir = new File(ProblemDownloader.problemsDir, String.valueOf(id));
        dir.mkdirs();
        // The JSON records absolute paths of files written while it is built, and its url points
        // at a closed port, so a download from it cannot succeed.
        JSONObject json = new JSONObject().put("id", id).put("title", "Sum of two").put("versionCode", version)
                .put("url", closedUrl() + "/problems/" + id + "/problem_content.json")
                .put("saveDirPath", dir.getAbsolutePath())
                .put("contentFilePath", new File(dir, "problem_content").getAbsolutePath())
                .put("describeFilePath", write(dir, "problemDescribe.md", "# Sum of two\n\nPrint **a + b**."))
                .put("caseDataZipFilePath", write(dir, "caseData.zip", "PK"))
                .put("templateCFilePath", write(dir, "template.c", "int main() { /* c template */ return 0; }"))
                .put("templateCppFilePath", write(dir, "template.cpp", "int main() { return 0; }"))
                .put("templateJavaFilePath", write(dir, "template.java", "class Main {}"))
                .put("templatePythonFilePath", write(dir, "template.py", "print(sum(map(int, input().split())))"));
        // Two cases are saved as numbered input_N and output_N files, the second without trailing
        // newlines.
        write(dir, "input_1", "1 2\n");
        write(dir, "output_1", "3\n");
        write(dir, "input_2", "20 22");
        write(dir, "output_2", "42");
        // problem_content is written last, after every file it names exists; its absence is what
        // marks a problem as never saved.
        write(dir, "problem_content", json.toString());
    }

    /**
     * Overwrites any existing file and returns its absolute path for the JSON.
     */
    private static String write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    public static String closedUrl() throws IOException {
        // Port 0 lets the system pick a free loopback port; the socket closes when the try ends,
        // leaving nothing of this test listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** The program card of a lesson, as the section page makes it, with its problem's answer. */
    private static ProgramProblemContentView answer(int id, int version, String dataJson) throws Exception {
        // A plain activity, set up through its lifecycle, hosts the card so that a click can start
        // the next activity through it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgramProblemContentView card = new ProgramProblemContentView(host);
        card.initView();
        // The factory is called with 10 and the data JSON, and its result must be a ProgramProblem
        // for the cast and for the listener.
        ProgramProblem program = (ProgramProblem) BaseCourseMetadata.MetadataFactory.create(10, new JSONObject(dataJson));
        String url = closedUrl() + "/problems/" + id + "/problem_content.json";
        Request request = new Request.Builder().url(url).build();
        // The response carries only id, title and versionCode; no request for it is sent anywhere.
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"),
                        "{\"id\":" + id + ",\"title\":\"Sum of two\",\"versionCode\":" + version + "}")).build();
        // The call and response go straight to handleRealResponse2, so the problem request itself
        // never touches the network.
        new ProblemFetcher(new ProblemLoadListener(card, program), url)
                .handleRealResponse2(HttpHelper.getClient().newCall(request), response);
        // Results reach the card through the main looper, so the looper is drained before the card
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    @Test
    public void savedCopyIsServedAndTheCardOpensTheProblem() throws Exception {
        saveProblem(501, 2);
        // Version 2 equals the saved copy's, so the cache marks the problem USABLE at version 2
        // and appends it to problemList.
        ProgramProblemContentView card = answer(501, 2, "{\"data\":{\"problemId\":501,\"language\":4}}");
        Problem problem = ProblemCache.problemMap.get(501);
        assertEquals(Problem.ProblemStatus.USABLE, problem.status);
        assertEquals(2, problem.versionCode);
        assertSame(problem, ProblemCache.problemList.getLast());
        assertEquals("Sum of two", card.answerView.titleView.getText().toString());
        // The loading view is hidden once the problem is shown.
        assertEquals(View.GONE, card.loadingView.getVisibility());

        card.answerView.performClick();
        // The click starts ProblemDetailsActivity with the problem id 501 and the data's language
        // 4 as extras.
        Intent next = shadowOf((AppCompatActivity) card.getContext()).getNextStartedActivity();
        assertEquals(ProblemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("problem_id", -1));
        assertEquals(4, next.getIntExtra("specific_language_code", -1));
    }

    @Test
    public void newerVersionThatCannotBeDownloadedKeepsTheSavedCopyNoCopyFails() throws Exception {
        saveProblem(502, 2);
        // Version 5 is newer than the saved 2; its download cannot reach the closed port, so the
        // cache keeps the saved copy at version 2 and USABLE.
        answer(502, 5, "{\"data\":{\"problemId\":502}}");
        Problem kept = ProblemCache.problemMap.get(502);
        assertEquals(2, kept.versionCode);
        assertEquals(Problem.ProblemStatus.USABLE, kept.status);

        // With no saved copy of 503, the failed download leaves nothing in the cache, the loading
        // view still showing and no problem_content written.
        ProgramProblemContentView card = answer(503, 1, "{\"data\":{\"problemId\":503}}");
        assertNull(ProblemCache.problemMap.get(503));
        assertEquals(View.VISIBLE, card.loadingView.getVisibility());
        assertFalse(new File(new File(ProblemDownloader.problemsDir, "503"), "problem_content").exists());
    }

}
