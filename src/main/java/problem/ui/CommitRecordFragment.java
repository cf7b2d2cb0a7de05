/*
 * Lists the stored commits for the current problem and opens a detail dialog when one is tapped.
 * onViewCreated finds the recycler view, attaches a new CommitListAdapter and sets a
 * CommitItemClickListener on it. onResume then refills the adapter from
 * CommitStore.getCommits(problemId) every time the fragment resumes, with problemId coming from
 * ProblemBaseFragment. CommitItemView is the row layout, and CommitDetailDialog reuses it as its
 * header.
 */
package problem.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.judge.CommitStore;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CommitRecordFragment extends ProblemBaseFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned in onViewCreated and null before it.
     */
    public BasicRecyclerView commitListView;
    /**
     * Created in onViewCreated; onResume and the click wiring both depend on it existing.
     */
    public CommitListAdapter commitListItemAdapter;

    /**
     * Android calls onResume after onViewCreated, so the adapter normally exists; if it does not,
     * the null check throws an uninitialized-property exception instead of a plain
     * NullPointerException.
     */
    @Override
    public void onResume() {
        super.onResume();
        final CommitListAdapter listAdapter = commitListItemAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commitListItemAdapter");
            throw null;
        }
        // The commits are copied into a new list, so the adapter never holds the store's own list
        // object.
        final List<CommitItem> allItems = new LinkedList<>();
        final ConcurrentHashMap<Integer, List<CommitItem>> commitsByProblem = CommitStore.commitsByProblem;
        allItems.addAll(CommitStore.getCommits(problemId));
        listAdapter.setItems(true, allItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain this id as a BasicRecyclerView, or the cast below throws.
        final View findViewById = view.findViewById(R.id.commit_record_item_list);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.commit_record_item_list)");
        commitListView = (BasicRecyclerView) findViewById;
        commitListItemAdapter = new CommitListAdapter();
        RecyclerView recyclerView = commitListView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commitListView");
            throw null;
        }
        recyclerView.setAdapter(commitListItemAdapter);
        CommitListAdapter commitListAdapter = commitListItemAdapter;
        if (commitListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commitListItemAdapter");
            throw null;
        }
        // Every row tap reaches CommitItemClickListener, which opens the detail dialog for that
        // row's item.
        commitListAdapter.itemClickListener = new CommitItemClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View inflate = inflater.inflate(R.layout.fragment_commit_record, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026record, container, false)");
        return inflate;
    }

    /**
     * Row view with three text views for a commit's language, result status and time, inflated
     * from list_item_problem_commit.
     */
    public static final class CommitItemView extends LinearLayout {
        public BasicTextView commitLanguageView;

        public BasicTextView commitResultView;

        public BasicTextView commitTimeView;

        /**
         * Writes the language string, the status enum's name and the display time; the result
         * colour depends only on isAccept(), choosing problem_accept or problem_not_accept.
         */
        public final void bind(CommitItem commitItem) {
            Intrinsics.checkNotNullParameter(commitItem, "commitItem");
            commitLanguageView.setText(commitItem.getLanguage().languageString);
            commitResultView.setText(commitItem.getCommitStatus().name());
            commitResultView.setTextColor(m_2.getColor(commitItem.isAccept() ? R.color.problem_accept : R.color.problem_not_accept));
            commitTimeView.setText(commitItem.getCommitTimeDisplay());
        }

        public final BasicTextView getCommitLanguageView() {
            return this.commitLanguageView;
        }

        public final BasicTextView getCommitResultView() {
            return this.commitResultView;
        }

        public final BasicTextView getCommitTimeView() {
            return this.commitTimeView;
        }

        public final void setCommitLanguageView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            this.commitLanguageView = basicTextView;
        }

        public final void setCommitResultView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            this.commitResultView = basicTextView;
        }

        public final void setCommitTimeView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            this.commitTimeView = basicTextView;
        }

        /**
         * The layout is inflated into this view itself, so the three children found below are
         * direct lookups; a missing id or a view of another type makes construction fail.
         */
        public CommitItemView(Context context) {
            super(context);
            this.setOrientation(VERTICAL);
            inflate(context, R.layout.list_item_problem_commit, this);
            View findViewById = findViewById(R.id.commit_language_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.commit_language_view)");
            this.commitLanguageView = (BasicTextView) findViewById;
            final View findViewById2 = findViewById(R.id.problem_commit_result_view);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.problem_commit_result_view)");
            this.commitResultView = (BasicTextView) findViewById2;
            final View findViewById3 = findViewById(R.id.problem_commit_time_view);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.problem_commit_time_view)");
            this.commitTimeView = (BasicTextView) findViewById3;
        }
    }

    /**
     * Declared as an inner class so createItems can read the enclosing fragment's problemId.
     */
    public final class CommitListAdapter extends BaseRecyclerAdapter {

        @Override
        public final void bindItem(BaseRecyclerAdapter.LegacyViewHolder legacyViewHolder, int index, Object data) {
            CommitViewHolder commitViewHolder = (CommitViewHolder) legacyViewHolder;
            CommitItem commitData = (CommitItem) data;
            if (commitData != null) {
                ((CommitItemView) commitViewHolder.itemView).bind(commitData);
            }
        }

        @Override
        public final List<CommitItem> createItems() {
            final LinkedList allItems = new LinkedList();
            final ConcurrentHashMap<Integer, List<CommitItem>> commitsByProblem = CommitStore.commitsByProblem;
            allItems.addAll(CommitStore.getCommits(problemId));
            return allItems;
        }

        @Override
        public final BaseRecyclerAdapter.LegacyViewHolder createViewHolder(int i, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            CommitItemView commitItemView = new CommitItemView(context);
            commitItemView.setBackground(m_2.getDrawable(R.drawable.ripple_background_without_border));
            return new CommitViewHolder(commitItemView);
        }
    }

    public static final class CommitViewHolder extends BaseRecyclerAdapter.LegacyViewHolder<CommitItemView> {
        public CommitViewHolder(CommitItemView commitItemView) {
            super(commitItemView);
        }
    }
}
