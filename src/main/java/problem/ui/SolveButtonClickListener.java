package problem.ui;

import android.view.View;

/**
 * Click handler for solve_problem_iv in ProblemContentFragment.
 */
public final class SolveButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int flag = ProblemContentFragment.DEFAULT_FLAG;
    }
}
