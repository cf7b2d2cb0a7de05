/*
 * A programming problem whose outcome comes from stored judge commits rather than a typed answer.
 * getProblemId and isSolveRequired read "problemId" and "needSolve" from data. isAnswerCorrect
 * checks the commits stored under that id, so both of its arguments are ignored.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;

import app.judge.CommitStore;
import app.problem.ProblemState;

import com.prinovik.vide.problem_judge.commit.CommitItem;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ProgramProblem extends BaseProblemMetadata<Boolean> {

    @NonNull
    @Override
    public final Boolean getAnswer() {
        // Constant false, and isAnswerCorrect does not compare against it.
        return false;
    }

    @Override
    public final boolean isAnswerCorrect(Boolean userAnswer, Boolean answer) {
        // Only the commit at list position 0 is inspected. When a solve is required, the problem
        // counts only if that commit is accepted; otherwise any commit at all counts. Example: one
        // rejected commit gives false with needSolve true, and true with needSolve false.
        ProblemState accept = ProblemState.ACCEPT;
        boolean needSolve = this.isSolveRequired();
        List<CommitItem> commits = CommitStore.getCommits(this.getProblemId());
        // The empty check and get(0) run while holding the list's lock.
        synchronized (commits) {
            boolean empty = commits.isEmpty();
            ProblemState result;
            if (!empty) {
                if (commits.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (commits.get(0).isAccept()) {
                    result = accept;
                } else result = ProblemState.NOT_ACCEPT;
            } else {
                result = ProblemState.NOT_TRY;
            }
            boolean state = needSolve ? result == accept : result != ProblemState.NOT_TRY;
            return state;
        }
    }

    public final int getProblemId() {
        Map data = this.data;
        Object problemIdObj = data == null ? null : data.get("problemId");
        Integer problemId = problemIdObj instanceof Integer ? (Integer)problemIdObj : null;
        // -1 when problemId is missing or not an Integer.
        return problemId == null ? -1 : problemId;
    }

    public final boolean isSolveRequired() {
        Map data = this.data;
        Object needSolveObj = data == null ? null : data.get("needSolve");
        Boolean needSolve = needSolveObj instanceof Boolean ? (Boolean)needSolveObj : null;
        // false when needSolve is missing or not a Boolean.
        return needSolve == null ? false : needSolve;
    }

}
