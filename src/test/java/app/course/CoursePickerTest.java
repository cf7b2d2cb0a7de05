/*
 * Drives the course list screen and the learn tab against a LocalServer. setUp points both
 * static-resource prefixes of the server config at the server's /static/ path and resets
 * CourseManager's static state. Each test serves a contents.json that lists course ids with
 * relative course URLs; the screens fetch that list and then each course. A course's progress
 * label is built from its stored furthest learned section id. The picker finishes with the tapped
 * id, and the learn tab records that id so a later learn tab skips the picker. tearDown empties
 * both prefixes and closes the server.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AbstractServerConfig;
import app.config.AppConfigs;
import app.download.LocalServer;

import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.framework.learn.CourseListActivity;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;

import learn.LearnFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course picker: the course list the app's static server gives (here on 127.0.0.1, where the
 * server setting points), each course with its name and progress, and the id of the tapped one
 * handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePickerTest {

    /**
     * Created fresh for each test; it serves the pages that test registers and answers 404 for
     * every other path.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        UserSteps.pauseFrames();
        server = new LocalServer();
        // Both build-type prefixes point at the server's /static/ directory, so the course list is
        // fetched from it whichever prefix the app reads.
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;
        settings.setStringValue("debugStaticResourceUrlPrefix", server.url("/static/"));
        settings.setStringValue("releaseStaticResourceUrlPrefix", server.url("/static/"));
        // as at a fresh start: no course list loaded yet
        CourseManager.ready = false;
        CourseManager.courseUrls.clear();
        CourseManager.maxLearnedSectionIds.clear();
        // The store is created only when no earlier test has set one. An existing store is kept,
        // so the tests remove or overwrite the keys they depend on.
        if (CourseManager.kvStore == null) {
            CourseManager.kvStore = MMKV.mmkvWithID("CourseManager",
                    RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        }
    }

    @After
    public void tearDown() {
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;
        // Empty prefixes keep later tests from sending requests to this closed server.
        settings.setStringValue("debugStaticResourceUrlPrefix", "");
        settings.setStringValue("releaseStaticResourceUrlPrefix", "");
        server.close();
    }

    /**
     * Registers a 200 JSON page whose body is the string's UTF-8 bytes.
     */
    private void serve(String path, String json) {
        server.page(path, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a course JSON with one module, Basics, which holds one chapter with one section per
     * id, each named "S" plus its id; course("C language", 201, 202) gives S201 and S202. No
     * course id is written, because the id comes from contents.json.
     */
    private static String course(String name, int... sectionIds) {
        StringBuilder sections = new StringBuilder();
        for (int id : sectionIds) {
            // A comma goes before every section except the first.
            sections.append(sections.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"sectionName\":\"S").append(id).append("\",\"sectionContentUrl\":\"s.json\"}");
        }
        return "{\"courseName\":\"" + name + "\",\"curseIconUrl\":\"icon.png\",\"moduleList\":[{\"moduleName\":\"Basics\","
                + "\"chapterList\":[{\"sectionInfo\":[" + sections + "]}]}]}";
    }

    /**
     * Looks the list fragment up by its tag; the assertion fails if the screen did not add it.
     */
    private static RecyclerView list(CourseListActivity activity) {
        CourseListFragment fragment = (CourseListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CourseListFragment");
        assertNotNull(fragment);
        return fragment.courseListView;
    }

    @Test
    public void pickerListsServedCoursesWithProgressAndReturnsTheTappedId() {
        // Course URLs are relative to the directory of contents.json, so py/course.json is fetched
        // from /static/courses/py/course.json.
        serve("/static/courses/contents.json", "[{\"courseId\":31,\"courseInfoUrl\":\"py/course.json\"},"
                + "{\"courseId\":32,\"courseInfoUrl\":\"c/course.json\"}]");
        serve("/static/courses/py/course.json", course("Python", 101, 102, 103, 104));
        serve("/static/courses/c/course.json", course("C language", 201, 202));
        // the section reader stored section 102 (the second of four) as the furthest learned
        CourseManager.kvStore.putInt("31_max_learned_section_id", 102);
        CourseManager.kvStore.remove("32_max_learned_section_id");

        CourseListActivity activity = UserSteps.open(CourseListActivity.class);
        RecyclerView list = list(activity);
        // The rows appear only after the list and the course fetches finish, so the test waits for
        // both rows.
        UserSteps.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(UserSteps.find(decor, "Python"));
        assertNotNull(UserSteps.find(decor, "Progress 2 / 4"));
        assertNotNull(UserSteps.find(decor, "C language"));
        assertNotNull(UserSteps.find(decor, "Progress 0 / 2"));

        // Tapping a row finishes the picker with RESULT_OK, and CourseListContract reads the
        // tapped course id, 31, back out of the result intent.
        UserSteps.clickRow(list, "Python");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(31, (int) new CourseListContract().parseResult(
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }

    @Test
    public void courseListTheServerCannotGiveShowsTheFailure() {
        // no course list under the setting's URL: the server answers 404
        CourseListActivity activity = UserSteps.open(CourseListActivity.class);
        View decor = activity.getWindow().getDecorView();
        // The test waits for the failure text and requires it to be shown, not just present in the
        // view tree.
        UserSteps.waitFor(() -> {
            View failed = UserSteps.find(decor, "The data could not be read");
            return failed != null && failed.isShown();
        });
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // The screen did ask for the list; requests holds the request URI, which here is just the
        // path.
        assertTrue(server.requests.contains("/static/courses/contents.json"));
    }

    @Test
    public void learnTabOpensThePickedCourseAndLaterReopensTheLastLearnedOne() {
        serve("/static/courses/contents.json", "[{\"courseId\":41,\"courseInfoUrl\":\"py/course.json\"}]");
        serve("/static/courses/py/course.json", course("Python", 101, 102, 103, 104));
        // Section 103 is the third of four, so the overview is expected to show "Progress 3 / 4".
        // The last-course key is removed so the learn tab starts with the picker.
        CourseManager.kvStore.putInt("41_max_learned_section_id", 103);
        CourseManager.kvStore.remove("last_learn_course_id");
        // the home screen lists the learn page among its tab classes but shows no tab for it,
        // so the page is added to the home screen here
        MainActivity main = UserSteps.open(MainActivity.class);

        // nothing learned last: the learn tab shows the picker, and a tap opens that course
        LearnFragment first = new LearnFragment();
        // commitNow attaches the page at once, so its child picker can be looked up on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        // The picker is a child fragment of the learn page, under the same tag as on the list
        // screen.
        RecyclerView list = ((CourseListFragment) first.getChildFragmentManager()
                .findFragmentByTag("CourseListFragment")).courseListView;
        UserSteps.waitFor(() -> list.getAdapter().getItemCount() == 1);
        UserSteps.clickRow(list, "Python");
        // After the tap, the learn page shows its course view, which carries the progress text
        // once the course has loaded.
        UserSteps.waitFor(() -> first.courseViewFragment != null && first.courseViewFragment.getView() != null
                && UserSteps.find(first.courseViewFragment.getView(), "Progress 3 / 4") != null);
        assertEquals("Python", first.courseViewFragment.titleView.getText().toString());
        assertNotNull(UserSteps.find(first.courseViewFragment.requireView(), "Basics"));
        // Picking a course records it as the last learned one.
        assertEquals(41, CourseManager.kvStore.getInt("last_learn_course_id", -1));

        // the next time the learn tab reopens that course's overview at once; the closed one no
        // longer listens for course updates
        int listening = CourseManager.courseState.listeners.size();
        main.getSupportFragmentManager().beginTransaction().remove(first).commitNow();
        assertEquals(listening - 1, CourseManager.courseState.listeners.size());
        LearnFragment again = new LearnFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        // With a last course recorded, the new learn page adds no picker and opens that course's
        // overview directly.
        assertNull(again.getChildFragmentManager().findFragmentByTag("CourseListFragment"));
        UserSteps.waitFor(() -> again.courseViewFragment != null && again.courseViewFragment.getView() != null
                && UserSteps.find(again.courseViewFragment.getView(), "Progress 3 / 4") != null);
        assertEquals("Python", again.courseViewFragment.titleView.getText().toString());
    }
}
