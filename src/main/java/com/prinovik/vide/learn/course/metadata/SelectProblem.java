/*
 * A selection problem in which order does not matter: the answer is correct when each list
 * contains every element of the other.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;

import java.util.List;

public final class SelectProblem extends BaseProblemMetadata<List<String>> {

    @Override
    public final boolean isAnswerCorrect(@NonNull List<String> userAnswer, @NonNull List<String> answer) {
        // Counts are not compared, so ["A","A"] matches ["A"].
        var checked = answer.containsAll(userAnswer) && userAnswer.containsAll(answer);
        return checked;
    }
}
