/*
 * Tests the fill-in-blank and multiple-choice problem pages. setUp puts a course 8 with one
 * section, 81, into CourseManager.courseInfos; the section's content URL points at a port nothing
 * listens on, and its last page is reset to 0. openQuiz opens the reader and waits until its
 * needLoadContentView is GONE. It then passes a built 200 response carrying the quiz JSON to a
 * SectionFetchCallback wrapping the activity's SectionLoadCallback, finds the first page fragment
 * and keeps that page's check bar. Each test answers, then presses the check bar's button and
 * reads its label and tip text for the verdict.
 */
package app.fillblank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.course.CourseManager;
import app.course.section.SectionFetchCallback;
import app.course.ui.ProblemTips;
import app.course.ui.SectionLoadCallback;
import app.course.content.SelectProblemView;
import app.download.HttpHelper;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.tencent.mmkv.MMKV;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-lesson quizzes on a problem page of the section reader: the user answers (types into a
 * blank, taps choices), submits, and the check bar says right or wrong. The section arrives
 * through the app's own section callback, after the screen's request to a closed local port fails.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * A second page holding only a title, so that continue has a page 1 to move to.
     */
    private static final String NEXT_PAGE = "{\"type\":1,\"elementList\":[{\"type\":1,\"data\":{\"title\":\"Next\"}}]}";
    /**
     * One problem page whose fill-in-blank element puts a blank at position 4 of "x = ;", just
     * before the semicolon, with the answer 42; the plain next page follows.
     */
    private static final String FILL_BLANK = "{\"pageList\":[{\"type\":2,\"elementList\":[{\"type\":6,\"data\":"
            + "{\"text\":\"x = ;\",\"blankList\":[{\"position\":4,\"answer\":\"42\"}]}}]}," + NEXT_PAGE + "]}";

    private String sectionUrl;

    @Before
    public void setUp() throws Exception {
        UserSteps.pauseFrames();
        // saveLastLearnedPageIndex at the end of setUp writes to this store.
        CourseManager.kvStore = MMKV.mmkvWithID("CourseManager",
                RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        // A port taken and released at once, so the reader's own request for the section is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        sectionUrl = "http://127.0.0.1:" + closedPort + "/courses/c8/s81.json";
        // The course goes straight into courseInfos, so the reader finds section 81 without
        // loading a course.
        CourseInfo course = new CourseInfo();
        course.id = 8;
        SectionInfo section = new SectionInfo();
        section.id = 81;
        section.courseId = 8;
        section.sectionContentUrl = sectionUrl;
        course.flatSections.add(section);
        CourseManager.courseInfos.put(8, course);
        // Page index 0 makes the reader start at the quiz page.
        CourseManager.saveLastLearnedPageIndex(8, 81, 0);
    }

    /** Opens the section with the quiz page first and returns that page's view. */
    private View openQuiz(String json) {
        // The extras name course 8 and section 81, as registered in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSectionContentShowActivity.class)
                .putExtra("course_id", 8).putExtra("course_section_id", 81);
        activity = UserSteps.open(CourseSectionContentShowActivity.class, intent);
        // Content is delivered only after the reader has hidden its loading view.
        UserSteps.waitFor(() -> activity.loadHandler.needLoadContentView.getVisibility() == View.GONE);
        Request request = new Request.Builder().url(sectionUrl).build();
        // A built 200 response for the section URL, carrying the quiz JSON.
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        // The section callback receives the response directly, as if the network had answered;
        // newCall only creates a Call object without executing it.
        new SectionFetchCallback(new SectionLoadCallback(activity), sectionUrl)
                .handleRealResponse2(HttpHelper.getClient().newCall(request), response);
        // f0 is the tag of the first page's fragment; the wait covers the time the pages take to
        // be built.
        UserSteps.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The check bar holds the submit, try-again and continue button and the tip text.
        checkView = page.getView().findViewById(R.id.course_section_problem_check_view);
        return page.getView();
    }

    private CourseSectionContentShowActivity activity;
    private SectionProblemCheckView checkView;

    /**
     * A tap on the blank: what LinkMovementMethod does with it (Robolectric's text layout cannot
     * hit-test a touch to a character, so the span is clicked as the movement method would).
     */
    private static void tapBlank(FillBlankView view) {
        // Clicks the first blank's span with the content view as the widget, then lets the main
        // thread run whatever that click posted.
        view.blankSpans.get(0).onClick(view.contentView);
        UserSteps.idle();
    }

    private static void type(FillBlankView view, String text) {
        // Replaces the editor's whole content, so text watchers see the change as if it were
        // typed.
        view.blankEditor.getText().replace(0, view.blankEditor.length(), text);
        UserSteps.idle();
    }

    @Test
    public void typedBlankWithTheRightAnswerIsAcceptedAndContinueMovesOn() {
        FillBlankView blank = UserSteps.first(openQuiz(FILL_BLANK), FillBlankView.class);
        // The blank is shown as the typed text with four spaces on each side. When empty it adds
        // eight spaces after "x = "; with 42 it reads "    42    ".
        assertEquals("x =         ;", blank.contentView.getText().toString());
        tapBlank(blank);
        assertEquals(View.VISIBLE, blank.blankEditor.getVisibility());
        type(blank, "42");
        assertEquals("x =     42    ;", blank.contentView.getText().toString());

        // The right answer shows the passed tip and turns the button into continue.
        UserSteps.click(checkView, activity.getString(R.string.course_section_problem_answer_submit_text));
        assertEquals(ProblemTips.passedTips, checkView.wrongAnswerTips.getText().toString());
        assertEquals(activity.getString(R.string.course_section_page_finish_text), checkView.finishBtn.getText().toString());

        UserSteps.click(checkView, activity.getString(R.string.course_section_page_finish_text));
        // Continue moves the pager to the next page, index 1.
        assertEquals(1, activity.courseContentViewPager2.getCurrentItem());
    }

    @Test
    public void tooShortBlankGetsNoVerdictAndAWrongAnswerIsMarkedWrongCharByChar() {
        FillBlankView blank = UserSteps.first(openQuiz(FILL_BLANK), FillBlankView.class);
        String submit = activity.getString(R.string.course_section_problem_answer_submit_text);
        tapBlank(blank);
        type(blank, "4");
        // shorter than the answer: no verdict yet
        UserSteps.click(checkView, submit);
        assertEquals(submit, checkView.finishBtn.getText().toString());
        assertEquals("", checkView.wrongAnswerTips.getText().toString());

        type(blank, "41");
        UserSteps.click(checkView, submit);
        // A wrong answer of full length shows one of the not-passed tips, offers try again and
        // keeps the pager on page 0.
        assertTrue(Arrays.asList(ProblemTips.notPassTips).contains(checkView.wrongAnswerTips.getText().toString()));
        assertEquals(activity.getString(R.string.course_section_problem_try_again_text), checkView.finishBtn.getText().toString());
        assertEquals(0, activity.courseContentViewPager2.getCurrentItem());
        // the right character in the right colour, the wrong one in the wrong colour
        Editable text = blank.contentView.getEditableText();
        FillBlankView.AnswerHighlightSpan[] spans = text.getSpans(0, text.length(), FillBlankView.AnswerHighlightSpan.class);
        // There is one highlight span per typed character. "4" matches the answer's first
        // character and gets the correct colour; "1" differs from "2" and gets the wrong colour.
        assertEquals(2, spans.length);
        for (FillBlankView.AnswerHighlightSpan span : spans) {
            String part = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            int colour = ContextCompat.getColor(activity, "4".equals(part)
                    ? R.color.course_fill_blank_problem_answer_correct_text_color
                    : R.color.course_fill_blank_problem_answer_wrong_text_color);
            assertTrue(part, "4".equals(part) || "1".equals(part));
            assertEquals(part, colour, span.getForegroundColor());
        }

        // Try again returns the button label to submit.
        UserSteps.click(checkView, activity.getString(R.string.course_section_problem_try_again_text));
        assertEquals(submit, checkView.finishBtn.getText().toString());
    }

    @Test
    public void multipleChoiceNeedsExactlyTheRightOptionsInAnyOrder() {
        View page = openQuiz("{\"pageList\":[{\"type\":2,\"elementList\":[{\"type\":8,\"data\":"
                + "{\"selectItems\":[\"A\",\"B\",\"C\"],\"answer\":[\"C\",\"A\"]}}]}," + NEXT_PAGE + "]}");
        SelectProblemView choice = UserSteps.first(page, SelectProblemView.class);
        String submit = activity.getString(R.string.course_section_problem_answer_submit_text);
        String tryAgain = activity.getString(R.string.course_section_problem_try_again_text);
        // With the answer C and A, the items are check boxes, so several options can be chosen.
        assertSame(SelectProblemView.CheckBoxSelectItemView.class,
                UserSteps.first(choice, SelectProblemView.SelectItemView.class).getClass());

        // A and B are chosen: B is not in the answer and C is missing, so the verdict is try
        // again.
        UserSteps.clickRow(choice.selectItemsRecyclerView, "A");
        UserSteps.clickRow(choice.selectItemsRecyclerView, "B");
        UserSteps.click(checkView, submit);
        assertEquals(tryAgain, checkView.finishBtn.getText().toString());

        UserSteps.click(checkView, tryAgain);
        // Tapping B again unchecks it and tapping C checks it, leaving A and C. The answer lists C
        // first, so the order does not matter.
        UserSteps.clickRow(choice.selectItemsRecyclerView, "B");
        UserSteps.clickRow(choice.selectItemsRecyclerView, "C");
        UserSteps.click(checkView, submit);
        assertEquals(ProblemTips.passedTips, checkView.wrongAnswerTips.getText().toString());
        assertEquals(activity.getString(R.string.course_section_page_finish_text), checkView.finishBtn.getText().toString());
    }
}
