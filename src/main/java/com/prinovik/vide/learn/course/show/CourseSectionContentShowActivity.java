/*
 * Shows one course section as swipeable pages in a ViewPager2 with a tab indicator, after looking
 * the section up from intent extras and downloading its JSON content. init3 finds the views, wires
 * the adapter's navigation listener and a page-change callback, then starts the load; onReload
 * repeats that load. Each page selection saves progress to CourseManager's MMKV store and sets a
 * ScrollStateTracker state that depends on the page. Leaving the last page marks the section
 * learned, advances the course's furthest section, opens SectionLearnFinishedActivity and closes
 * this screen. onDestroy removes the current indicator callback from CourseManager's pending
 * listener lists.
 */
package com.prinovik.vide.learn.course.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.course.CourseManager;
import data.resource.ActionRunnable;
import app.course.ui.SectionLoadCallback;
import app.course.ui.SectionNavigationListener;
import app.course.ui.SectionPagerAdapter;
import app.course.ui.WeakIndicatorCallback;
import event.SectionLearnedEvent;
import app.download.HttpHelper;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.config.Logger;
import app.course.section.Page;
import app.course.section.Section;
import app.course.section.SectionFetchCallback;
import app.titlebar.TitleActivity;
import app.titlebar.TitleBarController;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.tencent.mmkv.MMKV;

import kotlin.Pair;

import util.ListenerList;
import util.ToastUtils;

import recycler.ScrollStateTracker;

import java.util.Arrays;
import java.util.Iterator;

public final class CourseSectionContentShowActivity extends TitleActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Both ids start at -1 and are overwritten from the intent in loadSectionContent. A missing
     * extra leaves -1, which makes the section lookup fail.
     */
    public int courseId;
    public ViewPager2 courseContentViewPager2;
    public CourseContentPageIndicatorView courseContentViewPagerIndicator;
    /**
     * Callback for the shown section. onDestroy detaches it from CourseManager.pendingCourses when
     * the screen is destroyed.
     */
    public WeakIndicatorCallback currentSection;
    public int sectionId;
    /**
     * One adapter shared by the pager, the navigation listener and the page-change callback, all
     * of which read its sectionContent for page count and page data.
     */
    public final SectionPagerAdapter adapter = new SectionPagerAdapter(this);

    public CourseSectionContentShowActivity() {
        this.courseId = -1;
        this.sectionId = -1;
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBarController) {
        View titleDivideView = titleBarController.titleDivideLine;
        if (titleDivideView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleDivideView");
            throw null;
        }
        // 8 is View.GONE, so the divider under the title is hidden and takes no space.
        titleDivideView.setVisibility(8);
        titleBarController.showQuitView();
    }

    @Override
    public final void onReload() {
        // Reloading re-reads the ids from the intent and starts a fresh download with a new
        // loading tip.
        loadSectionContent();
    }

    @Override
    public final void onDestroy() {
        WeakIndicatorCallback indicatorCallback = this.currentSection;
        if (indicatorCallback != null) {
            // The listener list is looked up by the pair of the section's sectionId and chapterId.
            // When no list exists for that key, nothing needs removing.
            Pair key = new Pair<>(indicatorCallback.sectionContent.sectionId, indicatorCallback.sectionContent.chapterId);
            ListenerList listenerList = (ListenerList) CourseManager.pendingCourses.get(key);
            if (listenerList != null) {
                listenerList.removeListener(indicatorCallback);
            }
        }
        super.onDestroy();
    }

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_course_content_show;
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        int courseContentViewPagerIndicatorId = R.id.course_content_page_list_indicator;
        // Both views are searched under titleTotalLayout after super.init3 has run. A missing id
        // fails the not-null check instead of returning null.
        View findViewById = this.titleTotalLayout.findViewById(courseContentViewPagerIndicatorId);
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentLayout.findViewBy\u2026tent_page_list_indicator)");
        this.courseContentViewPagerIndicator = (CourseContentPageIndicatorView) findViewById;
        int courseContentViewPagerId = R.id.course_content_show_viewpager2;
        View findViewById2 = this.titleTotalLayout.findViewById(courseContentViewPagerId);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentLayout.findViewBy\u2026_content_show_viewpager2)");
        this.courseContentViewPager2 = (ViewPager2) findViewById2;
        this.courseContentViewPager2.setAdapter(this.adapter);
        this.adapter.navigationListener = new SectionNavigationListener() {
            @Override
            public final void onNavigate(int from, int to) {
                Section sectionContent = CourseSectionContentShowActivity.this.adapter.sectionContent;
                // Example: with 5 pages, to=2 scrolls smoothly to page 3, while to=4 is the last
                // page (4 is not below 5-1) and takes the finish branch. With no section loaded
                // the count is 0, so any to of -1 or more finishes.
                if (to < (sectionContent == null ? 0 : sectionContent.getPageCount()) - 1) {
                    ViewPager2 viewPager = CourseSectionContentShowActivity.this.courseContentViewPager2;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(to + 1, true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                        throw null;
                    }
                } else {
                    CourseSectionContentShowActivity activity = CourseSectionContentShowActivity.this;
                    int courseId = activity.courseId;
                    int sectionId = activity.sectionId;
                    // Mark the section as learned and advance the course's furthest learned section.
                    CourseInfo courseInfo = CourseManager.getCourseInfo(courseId);
                    if (courseInfo != null) {
                        MMKV kvStore = CourseManager.kvStore;
                        if (kvStore != null) {
                            // The learned flag key embeds courseInfo.id and the section id; for
                            // example, course 7 and section 12 give course_section_7_12_learned.
                            String learnedKey = String.format("course_section_%d_%d_learned",
                                    Arrays.copyOf(new Object[]{Integer.valueOf(courseInfo.id), Integer.valueOf(sectionId)}, 2));
                            Intrinsics.checkNotNullExpressionValue(learnedKey, "java.lang.String.format(this, *args)");
                            kvStore.putBoolean(learnedKey, true);
                        }
                        int sectionIndex = courseInfo.indexOfSection(sectionId);
                        // Only a section later in course order than the cached furthest index
                        // moves the record forward, so finishing an earlier section again changes
                        // nothing. The MMKV value, the in-memory map and the cached index are all
                        // updated before the event is dispatched.
                        if (sectionIndex > courseInfo.cachedSectionIndex) {
                            MMKV maxLearnedStore = CourseManager.kvStore;
                            if (maxLearnedStore != null) {
                                maxLearnedStore.putInt(courseId + "_max_learned_section_id", sectionId);
                            }
                            CourseManager.maxLearnedSectionIds.put(courseId, sectionId);
                            courseInfo.cachedSectionIndex = Math.max(courseInfo.cachedSectionIndex, sectionIndex);
                            CourseManager.courseState.dispatch(new SectionLearnedEvent(courseId, sectionId));
                        }
                    }
                    // Runs even when no course info was found, putting the section's saved page
                    // back to 0.
                    CourseManager.saveLastLearnedPageIndex(activity.courseId, activity.sectionId, 0);
                    Intrinsics.checkNotNullParameter(activity, "context");
                    m_2.startActivity(activity, new Intent(activity, SectionLearnFinishedActivity.class));
                    // Closing this screen after starting the next one means back navigation does
                    // not return to the last page.
                    CourseSectionContentShowActivity.this.finish();
                }
            }
        };
        ViewPager2 viewPager = this.courseContentViewPager2;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // Attached as an item-touch listener on the pager's RecyclerView. onPageSelected
                // sets its globalState to 1 when moving on is allowed and 2 otherwise.
                public ScrollStateTracker tracker;

                {
                    // Runs when the callback is constructed in init3, after the pager field has
                    // been assigned.
                    this.tracker = new ScrollStateTracker();
                    ViewPager2 viewPager = CourseSectionContentShowActivity.this.courseContentViewPager2;
                    RecyclerView findPagerRv = null;
                    if (viewPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                        throw null;
                    }
                    int childCount = viewPager.getChildCount();
                    int i = 0;
                    // The pager's inner RecyclerView is its first RecyclerView child.
                    while (i < childCount) {
                        int i2 = i + 1;
                        ViewPager2 viewPager2 = CourseSectionContentShowActivity.this.courseContentViewPager2;
                        if (viewPager2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                            throw null;
                        }
                        View childAt = viewPager2.getChildAt(i);
                        if (childAt == null) {
                            // A null child inside the reported count is turned into an
                            // IndexOutOfBoundsException that gives the index and the size.
                            throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + viewPager2.getChildCount());
                        } else if (childAt instanceof RecyclerView) {
                            findPagerRv = (RecyclerView) childAt;
                            break;
                        } else {
                            i = i2;
                        }
                    }
                    // When no RecyclerView child exists, neither the scroll listener nor the touch
                    // tracker is installed.
                    if (findPagerRv != null) {
                        findPagerRv.addOnScrollListener(new ContentPagerScrollListener(CourseSectionContentShowActivity.this));
                    }
                    if (findPagerRv != null) {
                        findPagerRv.addOnItemTouchListener(this.tracker);
                    }
                }

                @Override
                public final void onPageSelected(final int position) {
                    CourseSectionContentShowActivity activity = CourseSectionContentShowActivity.this;
                    // Every selection is stored as the last learned page, including moves back to
                    // an earlier page.
                    CourseManager.saveLastLearnedPageIndex(activity.courseId, activity.sectionId, position);
                    int courseId = activity.courseId;
                    int sectionId = activity.sectionId;
                    // Example: position 3 gives lastLearned 2 and maxCurrent 3, while position 0
                    // gives 0 and 1 because max(0, -1) is 0. The stored maximum only grows, since
                    // the larger of the saved value and maxCurrent is written.
                    int lastLearnedSectionPageIndex = Math.max(0, position - 1);
                    int maxCurrentPageIndex = lastLearnedSectionPageIndex + 1;
                    MMKV mMKV = CourseManager.kvStore;
                    if (mMKV != null) {
                        String format = String.format("course_%d_section_%d_max_learning_page_index", Arrays.copyOf(new Object[]{courseId, sectionId}, 2));
                        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                        mMKV.encode(format, Math.max(CourseManager.getMaxLearningPageIndex(courseId, sectionId), maxCurrentPageIndex));
                    }
                    Pair key = new Pair(Integer.valueOf(courseId), Integer.valueOf(sectionId));
                    ListenerList listenerList = (ListenerList) CourseManager.pendingCourses.get(key);
                    if (listenerList != null) {
                        // Listeners registered for this course and section pair receive the
                        // previous page index. Without a list, nothing is dispatched.
                        listenerList.dispatch(new DisplayUtils(courseId, sectionId, lastLearnedSectionPageIndex));
                    }
                    Section section = CourseSectionContentShowActivity.this.adapter.sectionContent;
                    Page pageInfo = section == null ? null : section.getPage(position);
                    // Moving on is allowed when the page has type 1, when it is not available, or
                    // when the learner has already reached the next page. For example, position 2
                    // with a stored maximum of 3 gives true.
                    boolean allowForward = (pageInfo != null && pageInfo.type == 1)
                            || (pageInfo != null && !pageInfo.isAvailable())
                            || CourseManager.getMaxLearningPageIndex(activity.courseId, activity.sectionId) >= position + 1;
                    this.tracker.globalState = allowForward ? 1 : 2;
                }
            });
            // Loading starts only after the adapter, its listener and the page callback are in
            // place.
            loadSectionContent();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
        throw null;
    }

    /**
     * Finds the section by scanning the course's flatSections for the first matching id. An
     * unknown course or section shows a toast and finishes without loading. Otherwise it sets the
     * title, shows a progress tip at the top and requests the JSON, and SectionFetchCallback hands
     * the result to SectionLoadCallback built with this activity.
     */
    public final void loadSectionContent() {
        Intent intent = getIntent();
        this.courseId = intent.getIntExtra("course_id", -1);
        this.sectionId = intent.getIntExtra("course_section_id", -1);
        int sectionId = this.sectionId;
        CourseInfo courseInfo = CourseManager.getCourseInfo(this.courseId);
        SectionInfo sectionInfo = null;
        if (courseInfo != null) {
            Iterator<SectionInfo> iterator = courseInfo.flatSections.iterator();
            while (iterator.hasNext()) {
                SectionInfo candidate = iterator.next();
                if (sectionId == candidate.id) {
                    sectionInfo = candidate;
                    break;
                }
            }
        }
        if (sectionInfo == null) {
            ToastUtils.showToastResId(R.string.invalid_course_section_tips);
            finish();
            return;
        }
        titleBarHandler.setTitle(sectionInfo.sectionName);
        LoadingUiType loadingUiType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        String loadingText = m_2.getString(R.string.loading_course_data_tips);
        showLoadingTip(new LoadingTip(loadingUiType, loadingText));
        String sectionContentJsonUrl = sectionInfo.sectionContentUrl;
        SectionLoadCallback sectionParseListener = new SectionLoadCallback(this);
        Intrinsics.checkNotNullParameter(sectionContentJsonUrl, "sectionContentJsonUrl");
        Logger.debug("SectionContentManager",
                "downloadSectionContent() called with: sectionContentJsonUrl = " + sectionContentJsonUrl + ", sectionParseListener = " + sectionParseListener);
        HttpHelper.get(sectionContentJsonUrl, new SectionFetchCallback(sectionParseListener, sectionContentJsonUrl));
    }

    /** Called on the UI thread with the parsed section: indicator tabs, pager pages, last learned page. */
    public final void onSectionContentLoaded(Section section) {
        new ActionRunnable(3, section, this).run();
    }
}
