/*
 * Screen that lists courses in a swipe-to-refresh vertical list, where each row shows a cover
 * icon, a name and learning progress. onCreate shows the default loading state and hands a
 * ReportTask to the background executor. createContentView wires the refresh listener, attaches
 * the adapter and adds a divider decoration. The adapter creates one row holder per item, and each
 * holder binds a CourseInfo. The progress bar and progress text are both derived from
 * cachedSectionIndex and the size of flatSections.
 */
package app.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import app.dialog2.ClickDispatcher;
import app.task.ReportTask;
import app.titlebar.BasicTitleFragment;
import app.titlebar.TitleBarController;
import app.decoration.DividerDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.view.CommonSwipeRefreshLayout;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import java.util.Arrays;

import util.BackgroundExecutor;

public final class CourseListFragment extends BasicTitleFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in createContentView and null until the content view has been built.
     */
    public CommonSwipeRefreshLayout refreshLayout;
    /**
     * Created with the fragment, so it already exists when createContentView attaches it to the
     * list.
     */
    public final CourseListAdapter adapter = new CourseListAdapter();
    public VerticalLinearLayoutRecyclerView courseListView;

    /**
     * A row view that is also its own binder. It inflates the item layout into itself and looks up
     * its four child views once, in the constructor.
     */
    public final class CourseItemViewHolder extends HorizontalLinearLayout implements ViewBinder {
        public final BasicImageView courseIconView;
        public final BasicTextView courseNameView;
        public final ProgressBar progressBar;
        public final BasicTextView progressTextView;

        public CourseItemViewHolder(Context context) {
            super(context);
            // Passing this as the root attaches the layout's children to the row, so the lookups
            // below search them.
            View.inflate(getContext(), R.layout.list_item_course_info, this);
            View findViewById = findViewById(R.id.course_icon_view);
            // Each lookup is checked for null, so a layout that lacks one of these ids fails while
            // the row is built rather than later during binding.
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.course_icon_view)");
            courseIconView = (BasicImageView) findViewById;
            View findViewById2 = findViewById(R.id.course_name_view);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.course_name_view)");
            courseNameView = (BasicTextView) findViewById2;
            View findViewById3 = findViewById(R.id.course_learn_progress_bar);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.course_learn_progress_bar)");
            progressBar = (ProgressBar) findViewById3;
            View findViewById4 = findViewById(R.id.course_learn_progress_text_view);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.course_learn_progress_text_view)");
            progressTextView = (BasicTextView) findViewById4;
        }

        @Override
        public final void bind(Object obj) {
            // A null item updates nothing, so the row keeps whatever it showed from its previous
            // binding.
            CourseInfo courseInfo = (CourseInfo) obj;
            if (courseInfo != null) {
                CourseListFragment courseListFragment = CourseListFragment.this;
                // cachedSectionIndex is zero-based, so adding one gives the number of sections
                // reached. An index of -1 gives 0.
                int i = courseInfo.cachedSectionIndex + 1;
                // An empty section list shows zero progress, because the integer division below
                // throws ArithmeticException on zero.
                int size = courseInfo.flatSections.size();
                RequestManager requestManager = Glide.with(courseListFragment);
                String str = courseInfo.coverIconUrl;
                RequestBuilder<Drawable> requestBuilder =
                        requestManager.load(str);
                // Glide.with(fragment) ties the icon request to this fragment's lifecycle.
                requestBuilder.into(this.courseIconView);
                this.courseNameView.setText(courseInfo.courseName);
                this.progressBar.setMax(100);
                // Example: index 4 with 10 sections gives i = 5 and (5 * 100) / 10 = 50. Integer
                // division truncates, so 1 of 3 shows 33.
                this.progressBar.setProgress(size == 0 ? 0 : (i * 100) / size);
                TextView textView = this.progressTextView;
                // Fills the shared format with the reached count first and the total second, so
                // the case above passes 5 and 10.
                String format = String.format(CourseManager.progressTextFormat,
                        Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(size)}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                textView.setText(format);
            }
        }
    }

    /**
     * Builds one CourseItemViewHolder per row. The view type argument is ignored, so every row
     * uses the same layout.
     */
    public final class CourseListAdapter extends SimpleRecyclerAdapter<CourseInfo> {
        @Override
        public final ViewBinder createViewHolder(int i, RecyclerView recyclerView) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            CourseItemViewHolder courseItemViewHolder = new CourseItemViewHolder(recyclerView.getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row spans the list
            // and sizes to its content.
            courseItemViewHolder.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return courseItemViewHolder;
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_course_list, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.course_list_refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById\u2026urse_list_refresh_layout)");
        this.refreshLayout = (CommonSwipeRefreshLayout) findViewById;
        this.refreshLayout.setOnRefreshListener(new ClickDispatcher(1, this));
        View findViewById2 = inflate.findViewById(R.id.course_list_recyclerview);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById\u2026course_list_recyclerview)");
        this.courseListView = (VerticalLinearLayoutRecyclerView) findViewById2;
        // The list is assigned just above, so the null check that follows passes and the divider
        // is added to this same list.
        this.courseListView.setAdapter(this.adapter);
        VerticalLinearLayoutRecyclerView verticalLinearLayoutRecyclerView = this.courseListView;
        if (verticalLinearLayoutRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("courseListRV");
            throw null;
        }
        Context context = verticalLinearLayoutRecyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "courseListRV.context");
        verticalLinearLayoutRecyclerView.addItemDecoration(new DividerDecoration(context, 1, 1, 0));
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loading state is shown on the calling thread before the ReportTask is handed to the
        // background executor.
        showDefaultStartLoading();
        BackgroundExecutor.execute(new ReportTask(5, this));
    }

    @Override
    public final void onTitleBarCreated(TitleBarController titleBarController) {
        // The title comes from a string resource, and the title bar also shows its quit control.
        titleBarController.setTitle(m_2.getString(R.string.course_list_fragment_title));
        titleBarController.showQuitView();
    }
}
