/*
 * Builds content items through the metadata factory from small JSON objects, then calls their
 * answer rules directly. Program problems read the static per-problem commit lists in CommitStore,
 * and URL and text lookups go through a section put in the static SectionCache. Items find their
 * section by setting resourceId to its serial.
 */
package com.prinovik.vide.learn.course.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import app.compile.Language;
import app.course.section.Section;
import app.course.section.SectionCache;
import app.judge.CommitStore;
import app.judge.Verdict;
import app.text.TextCallback;

import com.prinovik.vide.problem_judge.commit.CommitItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import network.ErrorType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The content items of a course section as the section parser makes them (MetadataFactory), and
 * the answer rules of the in-lesson quizzes: fill-blank, choice, reorder and program problems.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseMetadataTest {

    /**
     * The type number is passed separately from the JSON, so the factory chooses the class from
     * the argument.
     */
    private static BaseCourseMetadata create(int type, String json) throws Exception {
        return BaseCourseMetadata.MetadataFactory.create(type, new JSONObject(json));
    }

    @Test
    public void factoryMakesEachContentTypeWithItsData() throws Exception {
        Class<?>[] types = {Title.class, HtmlText.class, Image.class, CodeBlock.class, CautionText.class,
                FillBlankProblem.class, SelectFillBlankProblem.class, SelectProblem.class, RearrangeProblem.class,
                ProgramProblem.class, ProblemDescribe.class};
        // Type numbers run 1 to 11 and match the array at type - 1, so type 6 gives
        // FillBlankProblem and type 11 gives ProblemDescribe.
        for (int type = 1; type <= types.length; type++) {
            BaseCourseMetadata item = create(type, "{\"type\":" + type + ",\"data\":{\"k\":\"v\"}}");
            assertSame(types[type - 1], item.getClass());
            assertEquals(type, item.type);
            assertEquals("v", item.data.get("k"));
        }
        // Numbers outside 1 to 11 give null rather than an item.
        assertNull(create(0, "{\"data\":{}}"));
        assertNull(create(12, "{\"data\":{}}"));
        // whole numbers come back as Integer (the rules below read them so), no data is an empty map
        assertEquals(7, create(10, "{\"data\":{\"problemId\":7}}").data.get("problemId"));
        assertTrue(create(1, "{}").data.isEmpty());
        // A "data" that is not an object is treated like a missing one.
        assertTrue(create(1, "{\"data\":[1,2]}").data.isEmpty());
    }

    @Test
    public void fillBlankPlacesBlanksAndComparesAnswersInOrder() throws Exception {
        FillBlankProblem problem = (FillBlankProblem) create(6, "{\"data\":{\"blankList\":["
                + "{\"position\":2,\"answer\":\"1\"},{\"position\":5,\"answer\":\"22\"},"
                + "{\"position\":\"x\",\"answer\":\"no\"},{\"position\":99,\"answer\":\"far\"}]}}");
        // Each blank inserts three spaces at its position. With "a=;b=;", the blank at 2 spans 2
        // to 5, and the original position 5 shifts by those 3 to 8.
        Pair<List<StyleSpan>, SpannableStringBuilder> text =
                problem.buildBlankText("a=;b=;", 3, blank -> new StyleSpan(0));
        SpannableStringBuilder blanked = text.getSecond();
        assertEquals("a=   ;b=   ;", blanked.toString());
        assertEquals(2, text.getFirst().size());
        assertEquals(2, blanked.getSpanStart(text.getFirst().get(0)));
        assertEquals(5, blanked.getSpanEnd(text.getFirst().get(0)));
        assertEquals(8, blanked.getSpanStart(text.getFirst().get(1)));
        // a blank with no whole-number position or past the text is dropped
        assertEquals(Arrays.asList("1", "22"), problem.getAnswer());
        // Answers must match in both order and count; a reversed or shorter list fails.
        assertTrue(problem.isAnswerCorrect(Arrays.asList("1", "22"), problem.getAnswer()));
        assertFalse(problem.isAnswerCorrect(Arrays.asList("22", "1"), problem.getAnswer()));
        assertFalse(problem.isAnswerCorrect(Collections.singletonList("1"), problem.getAnswer()));
    }

    @Test
    public void choiceIgnoresOrderReorderDoesNot() throws Exception {
        SelectProblem select = (SelectProblem) create(8, "{\"data\":{\"answer\":[\"A\",\"C\"]}}");
        assertEquals(Arrays.asList("A", "C"), select.getAnswer());
        // A choice answer is compared as a set: order is free, but a missing or extra choice
        // fails.
        assertTrue(select.isAnswerCorrect(Arrays.asList("C", "A"), select.getAnswer()));
        assertFalse(select.isAnswerCorrect(Collections.singletonList("A"), select.getAnswer()));
        assertFalse(select.isAnswerCorrect(Arrays.asList("A", "B", "C"), select.getAnswer()));

        RearrangeProblem rearrange = (RearrangeProblem) create(9, "{\"data\":{\"answer\":[\"x=1\",\"print(x)\"]}}");
        assertTrue(rearrange.isAnswerCorrect(Arrays.asList("x=1", "print(x)"), rearrange.getAnswer()));
        // Reordering must reproduce the exact sequence.
        assertFalse(rearrange.isAnswerCorrect(Arrays.asList("print(x)", "x=1"), rearrange.getAnswer()));
    }

    @Test
    public void programProblemIsPassedByItsNewestCommit() throws Exception {
        // One problem must be solved and one only tried; problemId is read as a whole number.
        ProgramProblem mustSolve = (ProgramProblem) create(10, "{\"data\":{\"problemId\":4101,\"needSolve\":true}}");
        ProgramProblem mayTry = (ProgramProblem) create(10, "{\"data\":{\"problemId\":4102}}");
        assertEquals(4101, mustSolve.getProblemId());
        // With no commits recorded, neither problem counts as passed.
        assertFalse(mustSolve.isAnswerCorrect(true, mustSolve.getAnswer()));
        assertFalse(mayTry.isAnswerCorrect(true, mayTry.getAnswer()));

        // the judge puts the newest commit first
        CommitStore.getCommits(4101).add(0, new CommitItem(4101, Language.LANGUAGE_C, "", Verdict.ACCEPT));
        // A wrong answer now sits before the earlier accept, so the older accept no longer counts.
        CommitStore.getCommits(4101).add(0, new CommitItem(4101, Language.LANGUAGE_C, "", Verdict.WRONG_ANSWER));
        // The arguments passed do not decide the result; the newest commit does.
        assertFalse(mustSolve.isAnswerCorrect(true, false));
        CommitStore.getCommits(4101).add(0, new CommitItem(4101, Language.LANGUAGE_C, "", Verdict.ACCEPT));
        assertTrue(mustSolve.isAnswerCorrect(true, false));
        // without needSolve any commit will do
        CommitStore.getCommits(4102).add(0, new CommitItem(4102, Language.LANGUAGE_PYTHON, "", Verdict.RUNTIME_ERROR));
        assertTrue(mayTry.isAnswerCorrect(true, false));
    }

    @Test
    public void relativeUrlsResolveAgainstTheSectionAndInlineTextComesFirst() throws Exception {
        // The section's URL is the base that relative resource paths are joined to.
        Section section = new Section(1, 2, "https://static.example/courses/c1/s3");
        SectionCache.sections.put(section.serial, section);
        BaseProblemMetadata<?> problem = (BaseProblemMetadata<?>) create(8,
                "{\"data\":{\"answer\":[\"A\"],\"analyzeUrl\":\"analyze/1.md\"}}");
        // Links the item to the cached section, which is where getAnalyzeUrl finds its base.
        problem.resourceId = section.serial;
        // A relative path is appended after a '/': the base plus "analyze/1.md".
        assertEquals("https://static.example/courses/c1/s3/analyze/1.md", problem.getAnalyzeUrl());
        problem.data = Collections.singletonMap("analyzeUrl", "https://other.example/a.md");
        // An absolute URL comes back unchanged.
        assertEquals("https://other.example/a.md", problem.getAnalyzeUrl());
        problem.data = Collections.emptyMap();
        // No analyzeUrl gives an empty string, not null.
        assertEquals("", problem.getAnalyzeUrl());

        BaseCourseMetadata html = create(2, "{\"data\":{\"text\":\"<b>hi</b>\",\"textUrl\":\"t.html\"}}");
        html.resourceId = section.serial;
        String[] loaded = new String[1];
        // The callback is reached before loadText returns, because the result is read right after
        // the call.
        html.loadText(new TextCallback() {
            @Override
            public void onTextLoaded(String text) {
                loaded[0] = text;
            }

            @Override
            public void onError(ErrorType errorType) {
                loaded[0] = "error " + errorType;
            }
        });
        // Inline text wins over textUrl, so nothing is fetched.
        assertEquals("<b>hi</b>", loaded[0]);
    }
}
