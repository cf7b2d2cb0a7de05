/*
 * Opens a CommitDetailDialog when a row of the commit list is tapped. The row's CommitItem is
 * bound into the dialog's header, and its code and language go into the code viewer before the
 * dialog is shown.
 */
package problem.ui;

import android.view.View;

import app.adapter.ItemClickListener;
import app.compile.Language;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.problem_judge.commit.CommitItem;

public final class CommitItemClickListener implements ItemClickListener {
    public final CommitRecordFragment fragment;

    public CommitItemClickListener(CommitRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View v, int position, Object data) {
        final CommitRecordFragment fragment = this.fragment;
        // The list adapter supplies CommitItem objects; any other data type makes this cast throw
        // ClassCastException.
        final CommitItem item = (CommitItem) data;
        int DEFAULT_INDEX = CommitRecordFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(item, "data");
        // The check runs before requireActivity, so no dialog is built once it returns false.
        if (fragment.isActivityAlive()) {
            final CommitDetailDialog commitDetailDialog = new CommitDetailDialog(fragment.requireActivity());
            commitDetailDialog.commitView.bind(item);
            String codes = item.getCodes();
            Language language = item.getLanguage();
            commitDetailDialog.codeView.setCodeAndLanguage(language, codes);
            commitDetailDialog.show();
        }
    }
}
