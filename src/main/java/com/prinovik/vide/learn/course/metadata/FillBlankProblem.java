/*
 * A fill-in-the-blank problem whose "blankList" entries each give a character position in the text
 * and the expected answer. getBlanks parses the entries once and caches the list. buildBlankText
 * inserts padding at each position and covers it with a span the caller makes. getAnswer lists the
 * expected answers in blank order, and a user answer is correct only when it equals that list
 * element by element.
 */
package com.prinovik.vide.learn.course.metadata;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FillBlankProblem extends BaseProblemMetadata<List<String>> {

    @NonNull
    @Override
    public final List<String> getAnswer() {
        // If getBlanks ran before, its cached list comes back, built with that earlier call's
        // bound.
        List<Blank> blanks = getBlanks(Integer.MAX_VALUE);
        ArrayList<String> answers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(blanks, 10));
        for (Blank blank : blanks) {
            answers.add(blank.answer);
        }
        return answers;
    }

    @NonNull
    public final synchronized List<Blank> getBlanks(int maxRight) {
        var existed = this.cachedBlanks;
        if (existed != null) {
            return existed;
        }
        // Assigned before filling, and left empty when blankList is missing, so parsing happens at
        // most once even if it finds nothing.
        this.cachedBlanks = new ArrayList<>();
        Map data = this.data;
        Object blankListObj = data == null ? null : data.get("blankList");
        List blankList = blankListObj instanceof List ? (List)blankListObj : null;
        if (blankList == null) {
            blankList = EmptyList.INSTANCE;
        }

        Iterator iterator = blankList.iterator();
        while (iterator.hasNext()) {
            // Each entry is cast to Map, and an entry of another type throws ClassCastException
            // here. A position that is missing or not an Integer becomes -1, and that blank is
            // dropped.
            Map map = (Map)iterator.next();
            Object positionObj = map.get("position");
            Integer positionValue = positionObj instanceof Integer ? (Integer)positionObj : null;
            int position = positionValue == null ? -1 : positionValue;
            Object answerObj = map.get("answer");
            String answer = answerObj instanceof String ? (String)answerObj : null;
            if (answer == null) {
                answer = "";
            }

            boolean inRange = position >= 0 && position <= maxRight;
            if (inRange) {
                this.cachedBlanks.add(new Blank(position, answer));
            }
        }

        return this.cachedBlanks;
    }

    /**
     * Positions refer to the original text, and count shifts each insert by the padding already
     * added, so blanks must be in ascending position. Example: text "a=;b=" with blanks at 2 and 5
     * and blankChar 3. The first insert at 2 gives "a=   ;b=" and count becomes 3. The second goes
     * in at 5+3=8 and gives "a=   ;b=   ". The spans cover 2..5 and 8..11.
     */
    @NonNull
    public final <S> Pair<List<S>, SpannableStringBuilder> buildBlankText(@NonNull String text,
          int blankChar, @NonNull Function1<? super Blank, ? extends S> createSpan) {
        List<S> result = new ArrayList<>();
        int count = 0;

        SpannableStringBuilder answerString = new SpannableStringBuilder(text);
        for (Blank blank : getBlanks(text.length())) {
            int position = blank.position;
            // Checks the bound against this text again, since the cached blanks may have been
            // built with a wider bound.
            if (position >= 0 && position <= text.length()) {
                S span = createSpan.invoke(blank);
                String repeat = StringsKt.repeat(" ", blankChar);
                int startIndex = blank.position + count;
                int endIndex = repeat.length() + startIndex;
                answerString.insert(startIndex, repeat);
                answerString.setSpan(span, startIndex, endIndex, 33);
                result.add(span);
                count += repeat.length();
            }
        }

        return new Pair<>(result, answerString);
    }

    @Override
    public final boolean isAnswerCorrect(@Nullable List<String> userAnswer, @Nullable List<String> answer) {
        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so order and
        // length must both match.
        return Intrinsics.areEqual(userAnswer, answer);
    }

    @Nullable
    public volatile ArrayList<Blank> cachedBlanks;

    public static final class Blank {
        public final int position;

        @NonNull
        public final String answer;

        public Blank(int position, @NonNull String answer) {
            super();
            this.position = position;
            this.answer = answer;
        }
    }

}
