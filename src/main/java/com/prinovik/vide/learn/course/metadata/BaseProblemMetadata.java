/*
 * Adds answer handling to blocks that are problems. isProblem returns true, and getAnswer reads
 * the raw "answer" entry cast to the subclass's answer type. Each subclass decides how two answers
 * compare. getAnalyzeUrl resolves an "analyzeUrl" entry against the section base URL.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseProblemMetadata<A> extends BaseCourseMetadata {

    public AnswerChecker<A> checker;

    @Nullable
    public A getAnswer() {
        Map<String, ? extends Object> data = this.data;
        Object obj = data == null ? null : data.get("answer");
        // The cast is unchecked, so a value of the wrong type only fails where a caller uses it as
        // A.
        return (A) (obj != null ? obj : (A) null);
    }

    @Override
    public final boolean isProblem() {
        return true;
    }

    public abstract boolean isAnswerCorrect(A a1, A a2);

    @NonNull
    public final String getAnalyzeUrl() {
        Map<String, ? extends Object> data;
        var analyzeUrlObj = (data = this.data) == null ? null : data.get("analyzeUrl");
        var value = analyzeUrlObj instanceof String ? (String)analyzeUrlObj : null;
        if (value == null) {
            value = "";
        }

        // An empty or missing URL is returned as "" without being combined with the base URL.
        if (value.length() == 0) {
            return value;
        }
        return combineStaticResUrl(value);
    }

    public interface AnswerChecker<A> {
        void showResult(@Nullable A userAnswer, @Nullable A answer, boolean result);
        boolean isEqual(@Nullable A answer1, @Nullable A answer2);
    }
}
