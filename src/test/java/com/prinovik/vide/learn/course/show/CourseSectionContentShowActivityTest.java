/*
 * Registers course 5 with sections 50 and 51 in CourseManager's static maps, all pointing at one
 * unreachable URL. It opens the reader for a section and accepts consent. It then waits until the
 * reader's own fetch has failed before feeding a JSON body through the app's SectionFetchCallback,
 * so the real response never races the delivered one. After that, pages are driven by clicking
 * each page's finish button. The assertions read the course key-value store and CourseManager to
 * see what was saved. Because that state is static, setUp rebuilds the course and clears its
 * max-learned section before each test.
 */
package com.prinovik.vide.learn.course.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.course.CourseManager;
import app.course.CourseUpdateListener;
import app.course.section.Section;
import app.course.section.SectionCache;
import app.course.section.SectionFetchCallback;
import app.course.ui.SectionContentFragment;
import app.course.ui.SectionLoadCallback;
import app.download.HttpHelper;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.prinovik.vide.learn.course.metadata.CautionText;
import com.prinovik.vide.learn.course.metadata.Title;
import com.tencent.mmkv.MMKV;

import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The section reader: the section JSON becomes pages (as SectionFetchCallback hands it to the
 * screen), the last page read comes back, "finish" moves page by page and the last one marks the
 * section learned. The static content server is not here: the screen's own request goes to a
 * closed port on 127.0.0.1 and fails first, then the section arrives through the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSectionContentShowActivityTest {

    /**
     * Four entries: page one with a title and a caution, page two with a title and an unknown type
     * 42, a string that is not a page, and page three. The string is skipped and the type 42
     * element dropped, leaving three pages and one item on page two.
     */
    private static final String SECTION = "{\"pageList\":["
            + "{\"type\":1,\"elementList\":[{\"type\":1,\"data\":{\"title\":\"One\"}},{\"type\":5,\"data\":{\"text\":\"<b>careful</b>\"}}]},"
            + "{\"type\":1,\"elementList\":[{\"type\":1,\"data\":{\"title\":\"Two\"}},{\"type\":42,\"data\":{}}]},"
            + "\"not a page\","
            + "{\"type\":1,\"elementList\":[{\"type\":1,\"data\":{\"title\":\"Three\"}}]}]}";

    /**
     * The course registered for id 5; the test checks how finishing a section advances it.
     */
    private CourseInfo course;
    /**
     * Both sections share this URL; its last segment is cut off to form the section's base URL.
     */
    private String sectionUrl;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Course progress is kept in a store under the app's files directory, where the assertions
        // read its keys.
        CourseManager.kvStore = MMKV.mmkvWithID("CourseManager",
                RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        // Binding port 0 gets a free loopback port, and try-with-resources closes it, so nothing
        // listens there when the reader connects.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        sectionUrl = "http://127.0.0.1:" + closedPort + "/courses/c5/s51.json";
        // what CourseManager.syncLoadSingleCourseInfo leaves for course 5: sections 50 and 51
        course = new CourseInfo();
        course.id = 5;
        for (int id = 50; id <= 51; id++) {
            SectionInfo section = new SectionInfo();
            section.id = id;
            section.courseId = 5;
            section.sectionContentUrl = sectionUrl;
            course.flatSections.add(section);
        }
        // Starts before any section is cached as learned; finishing section 51 moves it to 1.
        course.cachedSectionIndex = 0;
        CourseManager.courseInfos.put(5, course);
        // Clears a max-learned section id that another test may have left behind.
        CourseManager.maxLearnedSectionIds.remove(5);
    }

    private static CourseSectionContentShowActivity open(int sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSectionContentShowActivity.class)
                .putExtra("course_id", 5).putExtra("course_section_id", sectionId);
        CourseSectionContentShowActivity activity =
                Robolectric.buildActivity(CourseSectionContentShowActivity.class, intent).setup().get();
        // Consent may sit over the reader, and its clicks would not reach the pages until it is
        // accepted.
        agree();
        return activity;
    }

    /** Clicks the agree button of the privacy consent, as a user does on the first screen. */
    private static void agree() {
        UserSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The text is wrapped in ^ and $ to match how find wraps view text, so only a view
            // whose whole text is the agree label matches.
            View button = find(dialog.getWindow().getDecorView(), "^" + dialog.getContext().getString(R.string.privacy_agreement_agree) + "$");
            if (button != null) {
                button.performClick();
                UserSteps.idle();
            }
        }
    }

    /** The screen's own request to the closed port fails: the load-failed view takes its place. */
    private static void awaitRequestFailed(CourseSectionContentShowActivity activity) throws InterruptedException {
        // Allows up to 15 seconds of real time for the connection to be refused.
        long end = System.currentTimeMillis() + 15000;
        // The failure arrives from another thread and is posted to the main looper, so the loop
        // idles the looper between 20 ms sleeps until the failure hides the loading view.
        while (activity.loadHandler.needLoadContentView.getVisibility() != View.GONE) {
            assertTrue("the request did not fail", System.currentTimeMillis() < end);
            Thread.sleep(20);
            UserSteps.idle();
        }
    }

    private static void deliver(CourseSectionContentShowActivity activity, String url, String json) {
        Request request = new Request.Builder().url(url).build();
        // A 200 response carrying the JSON, built in memory; nothing is sent over the network.
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        // The call is created only to satisfy the handler's signature and is never executed.
        new SectionFetchCallback(new SectionLoadCallback(activity), url)
                .handleRealResponse2(HttpHelper.getClient().newCall(request), response);
        UserSteps.idle();
    }

    @Test
    public void sectionPagesResumeMoveOnAndTheLastOneMarksTheSectionLearned() throws Exception {
        // The reader should reopen on page index 1.
        CourseManager.saveLastLearnedPageIndex(5, 51, 1);
        int[] updates = new int[1];
        // Counts change notifications; finishing the section must fire exactly one.
        CourseUpdateListener listener = () -> updates[0]++;
        CourseManager.courseState.addListener(listener);
        // The listener stays on the static courseState unless removed, so the finally block
        // removes it whatever fails.
        try {
            CourseSectionContentShowActivity activity = open(51);
            awaitRequestFailed(activity);
            deliver(activity, sectionUrl, SECTION);

            Section section = activity.adapter.sectionContent;
            assertNotNull(section);
            // The parsed section is also cached under its serial, which is how items resolve their
            // resources.
            assertSame(section, SectionCache.sections.get(section.serial));
            assertEquals(3, section.getPageCount());
            assertEquals(sectionUrl.substring(0, sectionUrl.lastIndexOf('/')), section.baseUrl);
            assertSame(Title.class, section.getPage(0).items.get(0).getClass());
            assertSame(CautionText.class, section.getPage(0).items.get(1).getClass());
            assertEquals(1, section.getPage(1).items.size());
            // A successful delivery shows the load view again after the failure had hidden it.
            assertEquals(View.VISIBLE, activity.loadHandler.needLoadContentView.getVisibility());
            assertEquals(View.VISIBLE, activity.courseContentViewPagerIndicator.getVisibility());
            assertEquals(3, activity.courseContentViewPagerIndicator.getTabCount());
            // the page left last time comes back
            assertEquals(1, activity.courseContentViewPager2.getCurrentItem());
            assertNotNull(find(page(activity, 1).getView(), "Two"));

            // Finishing page 1 moves to page 2 and saves 2 as both the last-read and the furthest
            // page.
            finish(activity, 1);
            assertEquals(2, activity.courseContentViewPager2.getCurrentItem());
            assertEquals(2, CourseManager.kvStore.getInt("course_5_section_51_last_learned_page_index", -1));
            assertEquals(2, CourseManager.getMaxLearningPageIndex(5, 51));
            assertFalse(activity.isFinishing());

            // Finishing the last of three pages marks the section learned, records 51 as the max
            // learned section, advances the cached index to 1, resets the last-read page to 0,
            // opens the finish screen and closes the reader.
            finish(activity, 2);
            assertTrue(CourseManager.kvStore.getBoolean("course_section_5_51_learned", false));
            assertEquals(51, CourseManager.kvStore.getInt("5_max_learned_section_id", -1));
            assertEquals(1, course.cachedSectionIndex);
            assertEquals(1, updates[0]);
            assertEquals(0, CourseManager.kvStore.getInt("course_5_section_51_last_learned_page_index", -1));
            assertEquals(SectionLearnFinishedActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            CourseManager.courseState.removeListener(listener);
        }
    }

    @Test
    public void sectionWithoutAnyUsablePageOrUnknownSectionFails() throws Exception {
        CourseSectionContentShowActivity activity = open(50);
        awaitRequestFailed(activity);
        // a problem page needs a problem; a page of another type is never usable
        deliver(activity, sectionUrl, "{\"pageList\":[{\"type\":2,\"elementList\":[{\"type\":1,\"data\":{}}]},"
                + "{\"type\":3,\"elementList\":[{\"type\":1,\"data\":{}}]}]}");
        assertEquals(null, activity.adapter.sectionContent);
        assertEquals(View.GONE, activity.loadHandler.needLoadContentView.getVisibility());
        // Invalid JSON also leaves no section.
        deliver(activity, sectionUrl, "not json");
        assertEquals(null, activity.adapter.sectionContent);
        // a problem page with a choice problem is usable
        deliver(activity, sectionUrl, "{\"pageList\":[{\"type\":2,\"elementList\":[{\"type\":8,\"data\":{\"answer\":[\"A\"]}}]}]}");
        assertEquals(1, activity.adapter.sectionContent.getPageCount());
        // With a single page, the tab indicator is hidden.
        assertEquals(View.GONE, activity.courseContentViewPagerIndicator.getVisibility());

        // Section 77 is not in course 5, so the reader closes at once with a tip.
        CourseSectionContentShowActivity unknown = open(77);
        assertTrue(unknown.isFinishing());
        assertEquals(unknown.getString(R.string.invalid_course_section_tips), ShadowToast.getTextOfLatestToast());
    }

    private static Fragment page(CourseSectionContentShowActivity activity, int position) {
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position here.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull("page " + position + " is not shown", fragment);
        return fragment;
    }

    /** Clicks the finish button under the page, as the reader does at the end of a lesson page. */
    private static void finish(CourseSectionContentShowActivity activity, int position) {
        SectionContentFragment fragment = (SectionContentFragment) page(activity, position);
        SectionPageFinishView finish = fragment.getView().findViewById(R.id.course_section_page_finish_view);
        // Under Robolectric this advances the clock by a second instead of blocking.
        SystemClock.sleep(1000);
        finish.finishBtn.performClick();
        UserSteps.idle();
    }

    private static View find(View view, String text) {
        // The view text is wrapped in ^ and $ before the contains check. A plain pattern such as
        // "Two" then matches anywhere, while "^Two$" matches only the whole text.
        if (view instanceof TextView && ("^" + ((TextView) view).getText() + "$").contains(text)) {
            return view;
        }
        // The search is depth-first, and the first match in child order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no text view in the tree matches.
        return null;
    }
}
