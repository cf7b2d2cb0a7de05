/*
 * Follows courses served by ContentServer from the learn page to finished sections, and checks
 * what comes back after a simulated restart. setUp starts the server, points both static-resource
 * prefixes at it and clears CourseManager's static state. tearDown clears the prefixes and closes
 * the server. Public static helpers carry each step: learnPage adds the learn fragment to
 * MainActivity, and openSection starts the section reader. finishPage and submit move through text
 * and quiz pages, on finds a view on the current page, and restart drops the in-memory course
 * state while stored progress stays.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AbstractServerConfig;
import app.config.AppConfigs;
import app.course.content.ProgramProblemContentView;
import app.course.content.RearrangeContentView;
import app.course.content.SelectProblemView;
import app.course.ui.ProblemTips;
import app.course.ui.SectionContentFragment;
import app.fillblank.FillBlankLayout;
import app.fillblank.FillBlankView;
import app.fillblank.RearrangeView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.prinovik.vide.learn.course.show.SectionLearnFinishedActivity;
import com.prinovik.vide.learn.course.show.SectionPageFinishView;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.tencent.mmkv.MMKV;

import c9.m_2;

import learn.LearnFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;

/**
 * Courses as the content server stand-in serves them (stubs/standin/content): the learn page lists
 * them, a picked course opens with its progress, its sections are read and their quizzes answered
 * to the end, and after a restart the progress and the last course learned come back.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJourneyTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        UserSteps.pauseFrames();
        // A new content server is started for each test.
        server = ContentServer.start();
        // Both the debug and release prefixes are set, so whichever one the build reads points at
        // this server.
        staticPrefix(server.url(""));
        // Clears static course state left by earlier tests in the same JVM.
        restart();
    }

    @After
    public void tearDown() {
        // The prefixes are cleared so that later tests do not reach this closed server.
        staticPrefix("");
        server.close();
    }

    private static void staticPrefix(String url) {
        AbstractServerConfig settings = (AbstractServerConfig) AppConfigs.serverConfig;
        settings.setStringValue("debugStaticResourceUrlPrefix", url);
        settings.setStringValue("releaseStaticResourceUrlPrefix", url);
    }

    /** What a new process starts with: nothing loaded, the course store not open yet. */
    public static void restart() {
        // Only in-memory fields are reset; stored progress is left as it is, which is how the
        // progress comes back after restart in the journey test.
        CourseManager.kvStore = null;
        CourseManager.ready = false;
        CourseManager.courseUrls.clear();
        CourseManager.courseInfos.clear();
        CourseManager.maxLearnedSectionIds.clear();
    }

    /** The home screen shows no learn tab (MainActivity.TABS leaves it out): its page is added. */
    public static LearnFragment learnPage() {
        MainActivity main = UserSteps.open(MainActivity.class);
        LearnFragment learn = new LearnFragment();
        // commitNow adds the fragment synchronously, so its views and child fragments exist when
        // this returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, learn).commitNow();
        return learn;
    }

    /**
     * Searches depth first for a TextView whose text contains part. A matching view counts only if
     * it is shown; a hidden match returns false and the search moves on to its siblings.
     */
    private static boolean shows(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the section on the course overview and opens the reader it starts. */
    public static CourseSectionContentShowActivity openSection(LearnFragment learn, String name) {
        UserSteps.click(learn.courseViewFragment.requireView(), name);
        // Tapping the section starts the reader as an intent, which the test then opens itself.
        Intent next = shadowOf(learn.requireActivity()).getNextStartedActivity();
        CourseSectionContentShowActivity reader = UserSteps.open(CourseSectionContentShowActivity.class, next);
        // Waits until the section content has loaded and the pager has created its first page
        // fragment.
        UserSteps.waitFor(() -> reader.adapter.sectionContent != null && page(reader) != null);
        return reader;
    }

    public static Fragment page(CourseSectionContentShowActivity reader) {
        // ViewPager2's fragment adapter tags each page "f" plus its item id, and with the default
        // ids that equals the position.
        return reader.getSupportFragmentManager().findFragmentByTag("f" + reader.courseContentViewPager2.getCurrentItem());
    }

    public static void finishPage(CourseSectionContentShowActivity reader) {
        SectionPageFinishView finish = ((SectionContentFragment) page(reader)).requireView()
                .findViewById(R.id.course_section_page_finish_view);
        // Under Robolectric this moves the clock one second forward before the finish button is
        // tapped.
        SystemClock.sleep(1000);
        finish.finishBtn.performClick();
        UserSteps.idle();
    }

    /** Submits the quiz page's answer; a right one moves on, a wrong one is tried again. */
    public static void submit(CourseSectionContentShowActivity reader, boolean right) {
        // After submit, the check view's button reads either the finish text or the try-again
        // text. Tapping it then moves on or resets the page for another try.
        SectionProblemCheckView check = page(reader).requireView().findViewById(R.id.course_section_problem_check_view);
        UserSteps.click(check, reader.getString(R.string.course_section_problem_answer_submit_text));
        String next = reader.getString(right ? R.string.course_section_page_finish_text : R.string.course_section_problem_try_again_text);
        assertEquals(next, check.finishBtn.getText().toString());
        if (!right) {
            // A wrong answer must show one of the fixed not-passed tips.
            assertTrue(java.util.Arrays.asList(ProblemTips.notPassTips).contains(check.wrongAnswerTips.getText().toString()));
        }
        UserSteps.click(check, next);
    }

    public static <V extends View> V on(CourseSectionContentShowActivity reader, Class<V> type) {
        // Returns the first view of the type on the current page, or null if the page has none.
        return UserSteps.first(page(reader).requireView(), type);
    }

    @Test
    public void courseFromTheServerIsLearnedToTheEndAndItsProgressComesBackAfterARestart() {
        LearnFragment learn = learnPage();
        RecyclerView courses = ((CourseListFragment) learn.getChildFragmentManager()
                .findFragmentByTag("CourseListFragment")).courseListView;
        // The server's list holds two courses; the journey uses the first.
        UserSteps.waitFor(() -> courses.getAdapter().getItemCount() == 2);
        assertTrue(shows(courses, "Practice problems"));
        UserSteps.clickRow(courses, "Python basics");
        // A new course starts at 0 of its 3 sections.
        UserSteps.waitFor(() -> learn.courseViewFragment.getView() != null
                && shows(learn.courseViewFragment.getView(), "Progress 0 / 3"));

        // the text pages of the first section, one of them with its text at a URL of its own
        CourseSectionContentShowActivity reader = openSection(learn, "Hello, print");
        // The first text page of the first section.
        assertTrue(shows(page(reader).requireView(), "Your first line"));
        finishPage(reader);
        UserSteps.waitFor(() -> shows(page(reader).requireView(), "A name stands for a value")
                && shows(page(reader).requireView(), "apples = 3"));
        finishPage(reader);
        // Finishing the last page of a section starts the finished screen.
        assertEquals(SectionLearnFinishedActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // The overview counts the finished section.
        UserSteps.waitFor(() -> shows(learn.courseViewFragment.requireView(), "Progress 1 / 3"));

        // the quizzes of the second section: each answered wrong, then right
        CourseSectionContentShowActivity quiz = openSection(learn, "Check yourself");
        // The first quiz page is a fill-in blank: the blank span is tapped to open its editor, and
        // the wrong answer 4 is typed.
        FillBlankView typed = on(quiz, FillBlankView.class);
        typed.blankSpans.get(0).onClick(typed.contentView);
        typed.blankEditor.getText().replace(0, typed.blankEditor.length(), "4");
        submit(quiz, false);
        Editable marked = typed.contentView.getEditableText();
        // The wrong answer is marked with a highlight span over exactly the typed text, colored
        // with the wrong-answer color.
        FillBlankView.AnswerHighlightSpan wrong = marked.getSpans(0, marked.length(), FillBlankView.AnswerHighlightSpan.class)[0];
        assertEquals("4", marked.subSequence(marked.getSpanStart(wrong), marked.getSpanEnd(wrong)).toString());
        assertEquals(ContextCompat.getColor(quiz, R.color.course_fill_blank_problem_answer_wrong_text_color), wrong.getForegroundColor());
        typed.blankEditor.getText().replace(0, typed.blankEditor.length(), "3");
        submit(quiz, true);

        // The next page has three word chips to fill in.
        UserSteps.waitFor(() -> on(quiz, FillBlankLayout.class) != null && on(quiz, FillBlankLayout.class).blankViews.size() == 3);
        FillBlankLayout chips = on(quiz, FillBlankLayout.class);
        UserSteps.click(chips, "input");
        submit(quiz, false);
        // After the failed try, input is tapped again and then print, giving the right answer.
        UserSteps.click(chips, "input");
        UserSteps.click(chips, "print");
        submit(quiz, true);

        // single choice, then multiple choice: a wrong pick first, then the right one(s)
        for (String[] tap : new String[][]{{"11", "wrong"}, {"2", "right"}, {"count", "wrong"}, {"_total", "right"}}) {
            UserSteps.clickRow(on(quiz, SelectProblemView.class).selectItemsRecyclerView, tap[0]);
            submit(quiz, "right".equals(tap[1]));
        }

        RearrangeView lines = on(quiz, RearrangeContentView.class).rearrangeView;
        // The lines as first shown are not in the right order.
        submit(quiz, false);
        // Moves the item at position 2 to 0, then the item at 1 to 2.
        for (int[] move : new int[][]{{2, 0}, {1, 2}}) {
            // a drag step, as the list's ItemTouchHelper reports it
            lines.new DragCallback().onMove(lines, lines.findViewHolderForAdapterPosition(move[0]),
                    lines.findViewHolderForAdapterPosition(move[1]));
            UserSteps.idle();
        }
        submit(quiz, true);
        // Answering the last quiz finishes the second section.
        assertEquals(SectionLearnFinishedActivity.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

        // a restart: the learn page opens the last course at once, with its progress
        restart();
        LearnFragment again = learnPage();
        // After the restart the list fragment is not added; the last course opens at once.
        assertNull(again.getChildFragmentManager().findFragmentByTag("CourseListFragment"));
        UserSteps.waitFor(() -> again.courseViewFragment.getView() != null
                && shows(again.courseViewFragment.getView(), "Progress 2 / 3"));
        assertEquals("Python basics", again.courseViewFragment.titleView.getText().toString());
    }

    @Test
    public void courseOrProblemTheServerDoesNotHaveShowsTheFailure() throws Exception {
        // the course learned last is no longer on the server's list
        MMKV.mmkvWithID("CourseManager", m_2.coursesDir.getAbsolutePath()).putInt("last_learn_course_id", 7);
        LearnFragment learn = learnPage();
        MainActivity main = (MainActivity) learn.requireActivity();
        String failed = main.getString(R.string.load_failed_data_error_tips);
        // The course view shows the load-failed tip in place of a course.
        UserSteps.waitFor(() -> learn.courseViewFragment.getView() != null && shows(learn.courseViewFragment.getView(), failed));

        // a lesson's program card names a problem the server does not have
        ProgramProblemContentView card = new ProgramProblemContentView(main);
        // The view is set up before it is added and bound.
        card.initView();
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(card);
        // Problem 999 is one the content server does not have.
        card.bindMetadata(BaseCourseMetadata.MetadataFactory.create(10, new JSONObject("{\"data\":{\"problemId\":999}}")));
        // The failure tip shows inside the card's loading view, which stays visible.
        UserSteps.waitFor(() -> card.loadingView.getVisibility() == View.VISIBLE && shows(card, failed));
    }
}
