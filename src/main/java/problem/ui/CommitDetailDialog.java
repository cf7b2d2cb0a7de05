/*
 * Builds a dialog showing one commit as a header row above a code viewer. Both child views exist
 * from construction, so a caller can fill them before showing, and createContent stacks those same
 * instances in a white vertical layout.
 */
package problem.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.codeview.CodeShowView;
import app.dialog2.BaseDialog;
import app.ui2.DisplayUtils;

public final class CommitDetailDialog extends BaseDialog<CommitDetailDialog> {
    public final CommitRecordFragment.CommitItemView commitView;
    public final CodeShowView codeView;

    public CommitDetailDialog(FragmentActivity activity) {
        super(activity);
        commitView = new CommitRecordFragment.CommitItemView(activity);
        codeView = new CodeShowView(activity, 0);
    }

    @Override
    public final View createContent() {
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        linearLayout.setBackgroundColor(Color.WHITE);

        // Only the language and result lines of the header stay visible in this dialog.
        commitView.getCommitTimeView().setVisibility(View.GONE);

        commitView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.addView(commitView);

        // For example, a 2000-pixel-tall screen gives 2000 * 3 / 5 = 1200 pixels; multiplying
        // first keeps integer division from losing precision.
        final int height = DisplayUtils.getScreenHeight() * 3 / 5;
        codeView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        linearLayout.addView(codeView);
        return linearLayout;
    }
}
