/*
 * Page fragment for a problem page; beside the base list it holds an analyze entry and a check
 * view. During binding, the first problem item whose card accepts answers becomes the page's
 * problem. Its metadata is kept, the fragment's listener records each answer change, and the
 * analyze entry is shown only if that problem has an analyze URL. AnalyzeEnterClickListener and
 * SectionProblemCheckListener later read the stored metadata and the latest answer.
 */
package app.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.course.content.UserAnswerChangeable;
import app.course.content.UserAnswerChangedListener;
import app.codetemplate.TaskRunner;

public final class ProblemSectionFragment extends BaseSectionFragment {
    public VerticalLinearLayoutWidthMatchParentRV recyclerView;
    public BasicTextView analyzeEnterView;
    public BaseProblemMetadata<Object> problemMetadata;
    public SectionProblemCheckView sectionProblemCheckView;
    /**
     * Latest answer reported by the problem card; it stays null until the user changes an answer.
     */
    public Object userAnswer;
    public final UserAnswerChangedListener<Object> userAnswerListener = new UserAnswerChangedListener<Object>() {
        @Override
        public void onChanged(@Nullable Object newestUserAnswer) {
            SectionProblemCheckView element = sectionProblemCheckView;
            if (element != null) {
                // Posting makes the TaskRunner run later from the check view's queue, not inside
                // this callback.
                element.post(new TaskRunner(2, element));
            }
            userAnswer = newestUserAnswer;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The same post is made on every resume. A null check view is reported as an uninitialized
        // property and thrown.
        SectionProblemCheckView v = sectionProblemCheckView;
        if (v != null) {
            v.post(new TaskRunner(2, v));
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sectionProblemCheckView");
            throw null;
        }
    }

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_course_section_problem, container, false);
        recyclerView = contentView.findViewById(R.id.course_section_problem_recyclerview);
        this.analyzeEnterView = contentView.findViewById(R.id.course_section_problem_analyze_view);
        // Both listeners hold this fragment so they can read problemMetadata and userAnswer when
        // clicked.
        this.analyzeEnterView.setOnClickListener(new AnalyzeEnterClickListener(this));
        this.sectionProblemCheckView = contentView.findViewById(R.id.course_section_problem_check_view);
        this.sectionProblemCheckView.setOperateBtnClickListener(new SectionProblemCheckListener(this));
        return contentView;
    }

    @Override
    public VerticalLinearLayoutWidthMatchParentRV getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void bindItem(SimpleRecyclerAdapter.BoundViewHolder viewHolder, BaseCourseMetadata data, int position) {
        super.bindItem(viewHolder, data, position);
        ViewBinder item = null;
        // Only the first qualifying item is taken, because problemMetadata is non-null after that.
        // A problem item that is not a BaseProblemMetadata leaves it null, so a later item can
        // still claim it.
        boolean canSetupUserAnswerChangedListener = data.isProblem() && ((item = viewHolder.item) instanceof UserAnswerChangeable) && (this.problemMetadata == null);
        if (canSetupUserAnswerChangedListener) {
            this.problemMetadata = data instanceof BaseProblemMetadata ? (BaseProblemMetadata<Object>) data : null;
            Object obj = item;
            ((UserAnswerChangeable) (obj instanceof UserAnswerChangeable ? obj : null)).setUserAnswerChangedListener(this.userAnswerListener);
            String analyzeUrl = this.problemMetadata == null ? null : ((BaseProblemMetadata) this.problemMetadata).getAnalyzeUrl();
            // A null or empty URL hides the entry with GONE, so it takes no space.
            if (analyzeUrl != null && analyzeUrl.length() != 0) {
                this.analyzeEnterView.setVisibility(View.VISIBLE);
            } else {
                this.analyzeEnterView.setVisibility(View.GONE);
            }
        }
    }
}
