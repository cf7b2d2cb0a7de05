/*
 * Loads a problem's statement in the background and wires the solve button. Once the view exists,
 * it starts an asynchronous read of the statement file. A ProblemReadCallback renders the text and
 * reports to an inline ProblemContentCallback: success posts a ViewTask that places the text view,
 * failure shows a toast and closes the activity. The solve image moves the activity's pager to the
 * solve page.
 */
package problem.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.filecontent.ViewTask;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import util.FileUtils;
import util.ThreadUtils;
import util.ToastUtils;

/**
 * Shows a problem's markdown statement. The text is read from the file named by
 * problem.describeFilePath.
 */
public final class ProblemContentFragment extends ProblemBaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_problem_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null problem was already reported by the base class, so there is nothing to load.
        if (problem == null) {
            return;
        }
        final FragmentActivity activity = requireActivity();
        final Problem problem_ = problem;
        final ProblemContentCallback callback = new ProblemContentCallback() {
            @Override
            public void onContentReady(TextView contentView) {
                ThreadUtils.postDelayed(new ViewTask(ProblemContentFragment.this, view, contentView, 1), 0);
            }

            @Override
            public void onContentError(Throwable tr) {
                // Rendering and read failures both end here, which calls this class's override.
                showInvalidProblem();
            }
        };
        FileUtils.readFileAsync(new ProblemReadCallback(activity, problem_, callback), problem_.describeFilePath);
        final View solveProblemImageView = view.findViewById(R.id.solve_problem_iv);
        Intrinsics.checkNotNullExpressionValue(solveProblemImageView, "view.findViewById(R.id.solve_problem_iv)");
        solveProblemImageView.setOnClickListener(new SolveButtonClickListener());
    }

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void showInvalidProblem() {
        ToastUtils.showToastResId(R.string.problem_invalid);
        final Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

}
