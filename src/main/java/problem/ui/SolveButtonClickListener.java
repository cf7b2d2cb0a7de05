package problem.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import titlebar.TabbedTitleActivity;

/**
 * Click handler for solve_problem_iv in ProblemContentFragment.
 */
public final class SolveButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int flag = ProblemContentFragment.DEFAULT_FLAG;
        // the solve page follows the description on the problem screen
        ((TabbedTitleActivity) FragmentManager.findFragment(v).requireActivity()).viewPager.setCurrentItem(1);
    }
}
