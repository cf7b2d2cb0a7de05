/*
 * Tests the course loader against a course JSON served by a loopback HttpServer. setUp starts the
 * server on a free port and points CourseManager's static store at an MMKV instance. Each test
 * binds its own course id (7, 8 or 9) to a URL in CourseManager.courseUrls, which keeps its
 * entries in the shared static maps and store apart. load then blocks until the listener answers.
 * The tests read the loaded CourseInfo's derived ids, indexes and URLs, the section and module
 * status as cachedSectionIndex and learned flags change, and the failure types for a missing URL,
 * a 404 and a refused connection.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.loading2.LoadFailedType;

import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.ModuleInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course data API: a course is loaded from its URL (here served on 127.0.0.1 by the test), its
 * ids, indexes and URLs are wired, and progress and status come from the course store (MMKV).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseManagerTest {

    /** Two modules: the first with chapters of 2 and 1 sections, the second with one chapter of 1. */
    private static final String COURSE = "{\"id\":0,\"courseName\":\"Python\",\"curseIconUrl\":\"icon.png\",\"moduleList\":["
            + "{\"moduleName\":\"Basics\",\"chapterList\":["
            + "{\"sectionInfo\":[{\"id\":11,\"sectionName\":\"Hello\",\"sectionContentUrl\":\"s11.json\"},"
            + "{\"id\":12,\"sectionName\":\"Vars\",\"sectionContentUrl\":\"https://cdn.example/s12.json\"}]},"
            + "{\"sectionInfo\":[{\"id\":13,\"sectionName\":\"Ifs\",\"sectionContentUrl\":\"sub/s13.json\"}]}]},"
            + "{\"moduleName\":\"More\",\"chapterList\":[{\"sectionInfo\":[{\"id\":21,\"sectionName\":\"Loops\",\"sectionContentUrl\":\"s21.json\"}]}]}]}";

    private HttpServer server;
    /**
     * Directory URL of the served course.json, with no trailing slash; the loader resolves the
     * course's relative icon and section URLs against it, so "icon.png" becomes base +
     * "/icon.png".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path and paths under it reach the handler. Any other path, such as
        // /courses/c7/missing.json, gets HttpServer's own 404, which the failure test relies on.
        server.createContext("/courses/c7/course.json", exchange -> {
            byte[] body = COURSE.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared before the body is written, and closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/courses/c7";
        // the store CourseInitTask opens under the courses directory
        CourseManager.kvStore = MMKV.mmkvWithID("CourseManager",
                RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts loading the course id, blocks until the first callback arrives and returns either the
     * CourseInfo or the LoadFailedType. The queue holds two, so a second callback would not make
     * add throw on the loader's thread.
     */
    private static Object load(int courseId) throws InterruptedException {
        BlockingQueue<Object> result = new ArrayBlockingQueue<>(2);
        CourseManager.loadCourse(courseId, new CourseLoadListener() {
            @Override
            public void onLoadSucceeded(CourseInfo courseInfo) {
                result.add(courseInfo);
            }

            @Override
            public void onLoadFailed(LoadFailedType errorType) {
                result.add(errorType);
            }
        });
        // Null after 20 seconds means neither callback ran.
        Object first = result.poll(20, TimeUnit.SECONDS);
        assertNotNull("the listener was told nothing", first);
        return first;
    }

    @Test
    public void loadedCourseHasItsIdsIndexesUrlsAndStoredProgress() throws Exception {
        // section 12 (position 1) was the furthest one learned
        CourseManager.kvStore.putInt("7_max_learned_section_id", 12);
        // Course id 7 is bound to the served URL; the JSON's own id of 0 is replaced by the
        // requested id, as the assertions below show.
        CourseManager.courseUrls.put(7, base + "/course.json");
        CourseInfo course = (CourseInfo) load(7);
        // The loader keeps the instance it delivered, so getCourseInfo returns that very object.
        assertSame(course, CourseManager.getCourseInfo(7));
        assertEquals(7, course.id);
        assertEquals(base + "/icon.png", course.coverIconUrl);
        // flatSections lists the sections module by module and chapter by chapter in document
        // order, each stamped with the course id.
        int[] order = {11, 12, 13, 21};
        assertEquals(order.length, course.flatSections.size());
        for (int i = 0; i < order.length; i++) {
            SectionInfo section = course.flatSections.get(i);
            assertEquals(order[i], section.id);
            assertEquals(7, section.courseId);
        }
        // A relative content URL resolves against base and an absolute one is kept as given; a
        // subdirectory is kept too, so sub/s13.json becomes base + "/sub/s13.json".
        assertEquals(base + "/s11.json", course.flatSections.get(0).sectionContentUrl);
        assertEquals("https://cdn.example/s12.json", course.flatSections.get(1).sectionContentUrl);
        assertEquals(base + "/sub/s13.json", course.flatSections.get(2).sectionContentUrl);
        // chapters are counted across the course, sections within their chapter
        SectionInfo s13 = course.flatSections.get(2);
        SectionInfo s21 = course.flatSections.get(3);
        // Section 13 is the only section of the second chapter, so it has chapter 1 and section 0.
        // Section 21 opens the second module but is the third chapter overall, so it has chapter
        // 2.
        assertEquals(1, s13.withChapterIndex);
        assertEquals(0, s13.sectionIndex);
        assertEquals(2, s21.withChapterIndex);
        ModuleInfo second = course.modules.get(1);
        assertEquals(2, second.index);
        assertTrue(second.isSelected);
        // The stored id 12 is turned into its position in flatSections, which is 1.
        assertEquals(1, course.cachedSectionIndex);
    }

    @Test
    public void statusFollowsTheFurthestLearnedSection() throws Exception {
        // With the in-memory entry for course 8 removed, this load finds no furthest section and
        // reports -1.
        CourseManager.maxLearnedSectionIds.remove(8);
        CourseManager.courseUrls.put(8, base + "/course.json");
        CourseInfo course = (CourseInfo) load(8);
        assertEquals(-1, course.cachedSectionIndex);
        SectionInfo s11 = course.flatSections.get(0);
        SectionInfo s12 = course.flatSections.get(1);
        ModuleInfo basics = course.modules.get(0);
        ModuleInfo more = course.modules.get(1);
        // nothing learned: the first section is open, the next ones are not
        assertEquals(CourseStatus.LEARNING, CourseManager.getSectionStatus(s11));
        assertEquals(CourseStatus.NOT_START, CourseManager.getSectionStatus(s12));
        assertEquals(CourseStatus.LEARNING, CourseManager.getModuleStatus(basics));
        assertEquals(CourseStatus.NOT_START, CourseManager.getModuleStatus(more));

        // the section reader marks section 11 learned and moves the furthest section to it
        CourseManager.kvStore.putBoolean("course_section_8_11_learned", true);
        // Index 0 with section 11's learned flag set gives FINISHED for section 11 and LEARNING
        // for the next position.
        course.cachedSectionIndex = 0;
        assertEquals(CourseStatus.FINISHED, CourseManager.getSectionStatus(s11));
        assertEquals(CourseStatus.LEARNING, CourseManager.getSectionStatus(s12));
        // Index 2 is section 13, the last section of Basics, so Basics is FINISHED and More, which
        // holds the following position, is LEARNING.
        course.cachedSectionIndex = 2;
        assertEquals(CourseStatus.FINISHED, CourseManager.getModuleStatus(basics));
        assertEquals(CourseStatus.LEARNING, CourseManager.getModuleStatus(more));

        // pages: where a section was left is kept per course and section
        CourseManager.saveLastLearnedPageIndex(8, 12, 3);
        assertEquals(3, CourseManager.kvStore.getInt("course_8_section_12_last_learned_page_index", 0));
        CourseManager.kvStore.encode("course_8_section_12_max_learning_page_index", 4);
        // An absent key reads as 0, as section 11 shows.
        assertEquals(4, CourseManager.getMaxLearningPageIndex(8, 12));
        assertEquals(0, CourseManager.getMaxLearningPageIndex(8, 11));
    }

    @Test
    public void courseThatCannotBeLoadedReportsWhy() throws Exception {
        // An id with no URL registered ends in DATA_ERROR, as does the server's 404 for
        // missing.json.
        CourseManager.courseUrls.remove(9);
        assertEquals(LoadFailedType.DATA_ERROR, load(9));
        CourseManager.courseUrls.put(9, base + "/missing.json");
        assertEquals(LoadFailedType.DATA_ERROR, load(9));
        int closedPort;
        // Binding port 0 and then closing the socket yields a loopback port that nothing listens
        // on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        CourseManager.courseUrls.put(9, "http://127.0.0.1:" + closedPort + "/course.json");
        // A refused connection is reported as CONNECT_TIMEOUT.
        assertEquals(LoadFailedType.CONNECT_TIMEOUT, load(9));
    }
}
