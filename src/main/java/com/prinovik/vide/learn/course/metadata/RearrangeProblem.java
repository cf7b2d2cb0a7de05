/*
 * A rearrange problem in which the user's list is correct only when it equals the answer in the
 * same order and length, compared by Intrinsics.areEqual.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RearrangeProblem extends BaseProblemMetadata<List<String>> {
    @Override
    public final boolean isAnswerCorrect(@NonNull List<String> userAnswer, List<String> answer) {
        boolean isEqual = Intrinsics.areEqual(userAnswer, answer);
        return isEqual;
    }
}
