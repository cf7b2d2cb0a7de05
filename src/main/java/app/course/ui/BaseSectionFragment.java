/*
 * Base fragment for one page of a course section. It reads a section id and page index from its
 * arguments, looks the page up in SectionCache and fills a RecyclerView with the page's items.
 * onCreate must run first to set the ids; onViewCreated then attaches the adapter to the
 * subclass's list and loads, and reload repeats the lookup. The nested adapter turns each item's
 * numeric type into a card view, and subclasses hook into binding through bindItem. The
 * navigationListener field is left for subclasses and the pager adapter to use.
 */
package app.course.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.course.content.CautionCardView;
import app.course.content.CodeCardView;
import app.course.content.CourseCardView;
import app.course.content.FillBlankContentView;
import app.course.content.HtmlTextView;
import app.course.content.ImageContentView;
import app.course.content.PlainCardView;
import app.course.content.ProblemDescribeView;
import app.course.content.ProgramProblemContentView;
import app.course.content.RearrangeContentView;
import app.course.content.SelectFillBlankContentView;
import app.course.content.SelectProblemView;
import app.course.content.TitleView;
import app.course.section.Page;
import app.course.section.Section;
import app.course.section.SectionCache;
import app.loading2.LoadFailedType;
import app.loading2.LoadingUiType;
import app.titlebar.BasicFragment;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import util.ThreadUtils;

public abstract class BaseSectionFragment extends BasicFragment {

    /**
     * Both stay -1 until onCreate reads them. A key missing from a non-null bundle reads as 0
     * through Bundle.getInt.
     */
    public int localSectionId = -1;
    public int pageContentIndex = -1;
    public final ContentAdapter pageAdapter = new ContentAdapter();
    public SectionNavigationListener navigationListener;

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before loading so the items set by loadSectionContent show in
        // this list. getRecyclerView must already return the view built in createContentView.
        getRecyclerView().setAdapter(pageAdapter);
        loadSectionContent();
    }

    @CallSuper
    @Override
    public void reload() {
        super.reload();
        loadSectionContent();
    }

    public abstract VerticalLinearLayoutWidthMatchParentRV getRecyclerView();

    public final void loadSectionContent() {
        // The loading UI is shown first, then replaced by either the failure state or
        // finishLoading.
        showDefaultStartLoading();
        Section section = SectionCache.sections.get(localSectionId);
        Page page = null;
        // A missing section or a negative index leaves page null, which leads to the data-error
        // state.
        if (null != section && pageContentIndex >= 0 && pageContentIndex <= section.getPageCount()) {
            page = section.getPage(pageContentIndex);
        }
        if (null == page || !page.isAvailable()) {
            showLoadFailed3(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
        } else {
            pageAdapter.setItems(true, page.items);
            finishLoading();
        }
    }

    /**
     * Hook called for each non-null item during binding; it does nothing here.
     */
    public void bindItem(SimpleRecyclerAdapter.BoundViewHolder viewHolder, BaseCourseMetadata data, int position) {
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // When arguments are present they take the place of the saved state, so the pager's
            // values win.
            savedInstanceState = args;
        }
        localSectionId = null == savedInstanceState ? -1 : savedInstanceState.getInt("local_section_id");
        pageContentIndex = null == savedInstanceState ? -1 : savedInstanceState.getInt("page_content_index");
    }

    public final class ContentAdapter extends SimpleRecyclerAdapter {

        @Override
        public int getItemViewType(int position) {
            // The item type doubles as the view type; a null item or a null type maps to 0.
            BaseCourseMetadata data = (BaseCourseMetadata) getItem(position);
            Integer type = data == null ? null : data.type;
            return type == null ? 0 : type;
        }

        @Override
        public void onBindItem(BoundViewHolder item, Object data, int position) {
            BaseCourseMetadata content = (BaseCourseMetadata) data;
            // Null items are never passed to bindItem.
            if (null != content) {
                bindItem(item, content, position);
            }
        }

        @NonNull
        @Override
        public ViewBinder createViewHolder(int viewType, @NonNull RecyclerView parent) {
            Context context = parent.getContext();
            ThreadUtils.checkMainThread();
            CourseCardView courseCardView;
            // view types are the metadata type values
            switch (viewType) {
                case 1:
                    courseCardView = new TitleView(context);
                    break;
                case 2:
                    courseCardView = new HtmlTextView(context);
                    break;
                case 3:
                    courseCardView = new ImageContentView(context);
                    break;
                case 4:
                    courseCardView = new CodeCardView(context);
                    break;
                case 5:
                    courseCardView = new CautionCardView(context);
                    break;
                case 6:
                    courseCardView = new FillBlankContentView(context);
                    break;
                case 7:
                    courseCardView = new SelectFillBlankContentView(context);
                    break;
                case 8:
                    courseCardView = new SelectProblemView(context);
                    break;
                case 9:
                    courseCardView = new RearrangeContentView(context);
                    break;
                case 10:
                    courseCardView = new ProgramProblemContentView(context);
                    break;
                case 11:
                    courseCardView = new ProblemDescribeView(context);
                    break;
                // Type 0 and any value outside 1 to 11 get a PlainCardView, for example type 12 or
                // a null type.
                default:
                    courseCardView = new PlainCardView(context);
            }
            // initView runs once for each created card, before the card is returned as the binder.
            courseCardView.initView();
            return courseCardView;
        }
    }
}
