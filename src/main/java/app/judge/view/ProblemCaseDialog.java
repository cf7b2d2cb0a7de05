/*
 * Dialog fragment that hosts the judge result view, publishing it through a volatile field and
 * waking threads that wait on lock once the view exists.
 */
package app.judge.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.ClickRouter;
import app.dialog2.TitleDialogFragment;
import app.ui2.DisplayUtils;

import c9.m_2;

public final class ProblemCaseDialog extends TitleDialogFragment {
    public volatile ProblemSolveResultView dialogView;
    public final Object lock = new Object();

    @Override
    public final int getHeight() {
        // Four fifths of the screen height with integer division, e.g. 2000 px gives 1600.
        return (DisplayUtils.getScreenHeight() * 4) / 5;
    }

    @Override
    public final View createContent(LayoutInflater inflater, ViewGroup container) {
        ProblemSolveResultView problemSolveResultView = this.dialogView = new ProblemSolveResultView(requireContext());
        ProblemSolveResultView resultView = this.dialogView;
        resultView.setIKnowBtnClickListener(new ClickRouter(1, this));
        // notifyAll needs the monitor held; it wakes any thread blocked in lock.wait, which can
        // then read dialogView, assigned just above.
        synchronized (lock) {
            lock.notifyAll();
        }
        return problemSolveResultView;
    }

    @Override
    public final String getDialogTitle() {
        return m_2.getText(com.prinovik.pycoding.R.string.problem_case_verify_dialog_title);
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the parent tears the view down, so other threads see null rather than a
        // detached view.
        this.dialogView = null;
        super.onDestroyView();
    }
}
