/*
 * Bridges the problem fetch back to a ProgramProblemContentView. A successful fetch hands the
 * problem list, the owner and the course metadata to a DispatchRunnable posted with zero delay, so
 * that work runs later rather than inside this callback. An error shows the load-failed state on
 * the owner directly.
 */
package app.course.content;

import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.problem.Problem;

import app.course.DispatchRunnable;
import network.ErrorType;
import app.problem.ProblemCache;
import c9.m_2;
import util.ThreadUtils;

import java.util.List;

public final class ProblemLoadListener implements ProblemCache.ProblemCallback {

    public final ProgramProblemContentView owner;
    public final ProgramProblem problem;

    public ProblemLoadListener(ProgramProblemContentView owner, ProgramProblem problem) {
        this.owner = owner;
        this.problem = problem;
    }

    @Override
    public final void onFinish(List<Problem> problemList) {
        ThreadUtils.postDelayed(new DispatchRunnable(problemList, owner, problem, 1), 0);
    }

    @Override
    public final void onError(ErrorType errorType, Exception exception) {
        owner.showLoadFailed(m_2.toLoadFailedType(errorType));
    }
}
