/*
 * Shared base for the problem screens. It resolves problemId from the fragment arguments, falling
 * back to saved state, then looks the problem up in ProblemCache.problemMap. If no problem is
 * found, it reports it through showInvalidProblem, which subclasses may override.
 */
package problem.ui;

import android.os.Bundle;

import app.loading2.LoadFailedType;
import app.problem.ProblemCache;
import app.titlebar.BasicFragment;

import com.prinovik.pycoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import util.ToastUtils;

public class ProblemBaseFragment extends BasicFragment {
    public Problem problem;
    /**
     * -1 means no id was found in either source.
     */
    public int problemId = -1;

    @Override
    public void onCreateLoadingViews(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final Integer problemIdInBundle = arguments == null ? null : arguments.getInt("problem_id", -1);
        // When arguments exist, their value wins even if it is the -1 default; saved state is read
        // only when there are no arguments at all.
        problemId = problemIdInBundle == null ? savedInstanceState == null ? -1 : savedInstanceState.getInt("problem_id", -1) : problemIdInBundle;
        problem = ProblemCache.problemMap.get(problemId);
        if (problem == null) {
            showInvalidProblem();
        }
    }

    public void showInvalidProblem() {
        ToastUtils.showToastResId(R.string.problem_invalid);
        loadFailed(LoadFailedType.DATA_ERROR);
    }
}
