/*
 * Lists code examples in a RecyclerView with pull-to-refresh and scroll-triggered load-more.
 * loadData (called from onCreate and reload) and onLoadMore both adjust the adapter footers, set
 * isLoading and pass a listener to the shared CodeExampleLoader. The loader runs the request at
 * once when initialized, or queues it on its executor otherwise. Both listeners share a base that
 * logs and reports analytics, then post their results back as runnables; a reload hands the new
 * list to the adapter. Each row binds one CodeExample to its difficulty, viewed state, title, tags
 * and access flag, using extras the loader keeps per data id.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapterV2;
import app.garvira.DispatchRunnable;
import app.garvira.DispatchTask;
import app.codeview.TagTextView;
import app.compile.Language;
import app.config.Logger;
import app.examples.BasicStaticResourceManager;
import app.examples.SimpleDataItemLoadListener;
import app.launch.UiTaskRunnable;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.problem.AccessState;
import app.problem.Difficulty;
import app.problem.ProblemState;
import app.titlebar.BasicFragment;
import codeexample.CodeExampleLoader;
import com.prinovik.pycoding.R;
import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;
import com.prinovik.vide.view.AccessFlagView;
import com.prinovik.vide.view.SolveStatusTagView;
import com.prinovik.vide.view.offline_judge.CodeDifficultyTagView;
import com.prinovik.vide.view.recyclerview.BasicLoadMoreLinearRecyclerView;
import com.nex3z.flowlayout.FlowLayout;
import com.eldatia.basic.view.BasicTextView;
import c9.m_2;
import data.resource.ActionRunnable;
import network.ErrorType;
import kotlin.collections.CollectionsKt;
import loadmore.LoadMoreAdapter;
import loadmore.LoadMoreEventListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import util.FileUtils;
import util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 代码示例列表
 */
public final class CodeExamplesFragment extends BasicFragment {
    public static final int INITIAL_INDEX = 0;
    public SwipeRefreshLayout refreshLayout;
    public BasicLoadMoreLinearRecyclerView codeExamplesRecyclerView;
    /**
     * Set true when a reload or load-more begins; canLoadMore returns its negation, so scrolling
     * cannot start a second page request while it holds. It is volatile so a write on one thread
     * is seen by reads on another.
     */
    public volatile boolean isLoading;
    public CodeExampleAdapter adapter = new CodeExampleAdapter();

    /**
     * Each listener is created once and reused for every load of its kind, so any state it keeps,
     * such as the failure lists in BaseDataItemLoadListener, carries over from one load to the
     * next.
     */
    public final ReloadListener reloadListener = new ReloadListener();
    public final LoadMoreListener loadMoreListener = new LoadMoreListener();

    /**
     * One list row: it inflates its layout into itself and fills the child views from a
     * CodeExample in bind.
     */
    public static final class CodeExampleItemView extends FrameLayout implements BaseRecyclerAdapterV2.ItemBinder {
        public final CodeDifficultyTagView difficultyTag;
        public final SolveStatusTagView solveStatusTag;
        public final BasicTextView titleView;
        public final FlowLayout tagsWrapper;
        public final AccessFlagView accessFlagView;

        public CodeExampleItemView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            // Inflating with this as root makes the layout's views children of this frame, which
            // is why the findViewById calls below search this view.
            View.inflate(context, R.layout.list_item_code_example, this);

            difficultyTag = (CodeDifficultyTagView) findViewById(R.id.code_example_difficulty_view);
            solveStatusTag = (SolveStatusTagView) findViewById(R.id.code_example_viewed_tag);
            titleView = (BasicTextView) findViewById(R.id.code_example_title_view);
            tagsWrapper = (FlowLayout) findViewById(R.id.code_example_tags_wrapper);
            accessFlagView = (AccessFlagView) findViewById(R.id.code_example_access_flag_view);
        }

        @Override
        public final void bind(Object dataItem) {
            final CodeExample codeExample = (CodeExample) dataItem;
            // A null item returns early and leaves whatever the view showed before.
            if (codeExample == null) return;
            final Difficulty difficulty;
            // Difficulty codes: 2 is MIDDLE, 3 is HARD, and every other value, such as 0 or 1,
            // falls back to LOW.
            switch (codeExample.difficulty) {
                case 2:
                    difficulty = Difficulty.MIDDLE;
                    break;
                case 3:
                    difficulty = Difficulty.HARD;
                    break;
                default:
                    difficulty = Difficulty.LOW;
            }
            difficultyTag.setDifficulty(difficulty);

            // Viewed state comes from the loader's info for this data id. Only a Boolean extra
            // that is true gives ACCEPT; a missing info, a missing extra or a value of another
            // type gives NOT_TRY.
            final CodeExampleInfo info = (CodeExampleInfo) CodeExampleLoader.INSTANCE.dataItemInfos.get(codeExample.dataId);
            final Object viewed = info == null ? null : info.getExtra("code_example_viewed");
            final boolean isViewed = viewed instanceof Boolean && (Boolean) viewed;
            final ProblemState state = isViewed ? ProblemState.ACCEPT : ProblemState.NOT_TRY;
            solveStatusTag.setSolveStatus(state);

            titleView.setText(codeExample.title);

            // Rows are reused by the RecyclerView, so tag views from the previous item must be
            // removed before this item's tags are added.
            tagsWrapper.removeAllViews();
            final ArrayList<Language> languages = Language.getLanguages();
            // Each of the four known languages maps to its own file name under the example's path;
            // any other language leaves codeFile null and adds nothing.
            for (Language language : languages) {
                File codeFile = null;
                if (Objects.equals(language, Language.LANGUAGE_C)) {
                    codeFile = new File(codeExample.path, codeExample.cCodeFileName);
                } else if (Objects.equals(language, Language.LANGUAGE_CPP)) {
                    codeFile = new File(codeExample.path, codeExample.cppCodeFileName);
                } else if (Objects.equals(language, Language.LANGUAGE_JAVA)) {
                    codeFile = new File(codeExample.path, codeExample.javaCodeFileName);
                } else if (Objects.equals(language, Language.LANGUAGE_PYTHON)) {
                    codeFile = new File(codeExample.path, codeExample.pythonCodeFileName);
                }
                // a language with a code file adds its name as a tag
                if (codeFile != null && FileUtils.isNonEmptyFile(codeFile)) {
                    for (String tag : new String[]{language.languageString}) {
                        // This writes into the CodeExample's own tag list, so the added names stay
                        // after binding, and the contains check keeps a rebind from adding the
                        // same language twice. For an example tagged [sort] with non-empty C and
                        // Python files, the list grows by those two language strings in
                        // getLanguages order.
                        if (!codeExample.tags.contains(tag)) {
                            codeExample.tags.add(tag);
                        }
                    }
                }
            }
            final LinkedList<String> tags = codeExample.tags;
            for (String tagName : tags) {
                // One TagTextView is made per tag, including the language names just added; each
                // gets the same background drawable and receives the tag name through setTag.
                TagTextView tagView = new TagTextView(getContext());
                tagView.setBackground(m_2.getDrawable(R.drawable.problem_difficulty_tag_view_background));
                tagView.setTag(tagName);
                tagsWrapper.addView(tagView);
            }

            final CodeExampleInfo codeExampleInfo = (CodeExampleInfo) CodeExampleLoader.INSTANCE.dataItemInfos.get(codeExample.dataId);
            final int accessFlag;
            if (codeExampleInfo == null) {
                accessFlag = 0;
            } else {
                final Object flag = codeExampleInfo.getExtra("code_example_access_flag");
                final String flagName = flag instanceof String ? (String) flag : null;
                // accessFlag is 0 when there is no info, and 1 when the access extra is missing,
                // is not a String or equals FREE. Any other String gives 2. Then 0 and 1 show
                // CAN_ACCESS and 2 shows CANNOT_ACCESS.
                accessFlag = "FREE".equals(flagName == null ? "FREE" : flagName) ? 1 : 2;
            }
            // a missing info (0) is handled like the first access flag
            final AccessState accessState = (accessFlag == 0 ? 1 : accessFlag) == 1 ?
                    AccessState.CAN_ACCESS : AccessState.CANNOT_ACCESS;
            accessFlagView.setAccessFlag(accessState);
        }
    }

    /**
     * Receives the results of a full reload started by loadData.
     */
    public final class ReloadListener extends BaseDataItemLoadListener {
        public ReloadListener() {
            super();
        }

        @Override
        public final void onGetDataItemInfoListFailed(String dataItemInfoListUrl, ErrorType errorType, Throwable exception) {
            super.onGetDataItemInfoListFailed(dataItemInfoListUrl, errorType, exception);
            // After the base class reports the failure, a UiTaskRunnable carrying the error type
            // is queued through ThreadUtils with zero delay instead of being run inline.
            ThreadUtils.postDelayed(new UiTaskRunnable(2, CodeExamplesFragment.this, errorType), 0);
        }

        @Override
        public final void onLoadDataItemListFinish(List succeedDataInfoList, List failedDataInfoList, List loadedDataItemList) {
            // The base call reports the page-load analytics first. Then two tasks are queued: a
            // DispatchRunnable for this fragment, and one that passes the loaded list to
            // adapter.setItems with true as its first argument.
            super.onLoadDataItemListFinish(succeedDataInfoList, failedDataInfoList, loadedDataItemList);
            ThreadUtils.postDelayed(new app.console.DispatchRunnable(1, CodeExamplesFragment.this), 0);
            ThreadUtils.postDelayed(() -> CodeExamplesFragment.this.adapter.setItems(true, loadedDataItemList), 0);
        }
    }

    /**
     * Receives the results of a load-more request from onLoadMore. A failure passes the exception,
     * and a finished page passes its items, to runnables queued for this fragment.
     */
    public final class LoadMoreListener extends BaseDataItemLoadListener {
        public LoadMoreListener() {
            super();
        }

        @Override
        public final void onGetDataItemInfoListFailed(String dataItemInfoListUrl, ErrorType errorType, Throwable exception) {
            super.onGetDataItemInfoListFailed(dataItemInfoListUrl, errorType, exception);
            ThreadUtils.postDelayed(new DispatchRunnable(2, exception, CodeExamplesFragment.this), 0);
        }

        @Override
        public final void onLoadDataItemListFinish(List succeedDataInfoList, List failedDataInfoList, List loadedDataItemList) {
            super.onLoadDataItemListFinish(succeedDataInfoList, failedDataInfoList, loadedDataItemList);
            ThreadUtils.postDelayed(new ActionRunnable(2, CodeExamplesFragment.this, loadedDataItemList), 0);
        }
    }

    /**
     * Base for both listeners: it logs each callback and sends analytics events keyed by the
     * pageIndex field it inherits. Download and load failures collected along the way decide the
     * state reported when the list finishes.
     */
    public static class BaseDataItemLoadListener extends SimpleDataItemLoadListener {
        public final ArrayList downloadFailedInfoList = new ArrayList<>();
        public final ArrayList loadFailedInfoList = new ArrayList<>();

        @Override
        public final void onStartLoad(String dataItemInfoListUrl) {
            Logger.debug("SimpleDataItemLoadListener", "onStartLoad() called with: dataItemInfoListUrl = " + dataItemInfoListUrl);
            int pageIndex = this.pageIndex;
            HashMap params = new HashMap<>();
            params.put("page_index", pageIndex);
            params.put("data_item_list_info_url", dataItemInfoListUrl);
            m_2.reportEvent("start_request_code_example", "开始请求代码样例数据事件", params);
        }

        @Override
        public final void onDownloadDataItemFileListFinish(List downloadSucceedDataInfoList, List downloadFailedDataInfoList) {
            Logger.debug("SimpleDataItemLoadListener", "onDownloadDataItemFileListFinish() called with: downloadSucceedDataInfoList = " + downloadSucceedDataInfoList + ", downloadFailedDataInfoList = " + downloadFailedDataInfoList);
            // Kept until onLoadDataItemListFinish, which reports state 8 if this list is not
            // empty.
            this.downloadFailedInfoList.addAll(downloadFailedDataInfoList);
        }

        @Override
        public void onGetDataItemInfoListFailed(String dataItemInfoListUrl, ErrorType errorType, Throwable exception) {
            Logger.debug("SimpleDataItemLoadListener", "onGetDataItemInfoListFailed() called with: dataItemInfoListUrl = " + dataItemInfoListUrl + ", errorType = " + errorType + ", exception = " + exception);
            int pageIndex = this.pageIndex;
            // Error ordinals 1 to 5 map to states 2 to 6; for example, ordinal 3 gives state 4.
            // Ordinal 0 and anything above 5 give state 7. No item lists exist yet, so both
            // failure counts are sent as 0.
            switch (errorType.ordinal()) {
                case 1:
                    reportPageLoad(pageIndex, 2, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                    break;
                case 2:
                    reportPageLoad(pageIndex, 3, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                    break;
                case 3:
                    reportPageLoad(pageIndex, 4, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                    break;
                case 4:
                    reportPageLoad(pageIndex, 5, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                    break;
                case 5:
                    reportPageLoad(pageIndex, 6, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                    break;
                default:
                    reportPageLoad(pageIndex, 7, CollectionsKt.emptyList(), CollectionsKt.emptyList());
            }
        }

        /**
         * Analytics event of one finished page load: state 1 loaded, 2-7 the list request failed
         * (by ErrorType), 8 some files failed to download, 9 some failed to load.
         */
        public static void reportPageLoad(int pageIndex, int state, List downloadFailedInfoList, List loadFailedInfoList) {
            HashMap params = new HashMap<>();
            params.put("page_index", pageIndex);
            params.put("load_state", state);
            // Only the sizes of the two lists are sent, not their contents.
            params.put("download_failed_count", downloadFailedInfoList.size());
            params.put("load_failed_count", loadFailedInfoList.size());
            m_2.reportEvent("load_code_example_page", "代码样例页面加载事件", params);
        }

        @Override
        public void onLoadDataItemListFinish(List succeedDataInfoList, List failedDataInfoList, List loadedDataItemList) {
            Logger.debug("SimpleDataItemLoadListener", "onLoadDataItemListFinish() called with: succeedDataInfoList = " + succeedDataInfoList + ", failedDataInfoList = " + failedDataInfoList + ", dataItemList = " + loadedDataItemList);
            this.loadFailedInfoList.addAll(failedDataInfoList);
            int pageIndex = this.pageIndex;
            int state;
            // A download failure outranks a load failure: with 1 download failure and 2 load
            // failures the state is 8, and the counts sent are 1 and 2. The state is 1 only when
            // both lists are empty.
            if (!this.downloadFailedInfoList.isEmpty()) {
                state = 8;
            } else if (!this.loadFailedInfoList.isEmpty()) {
                state = 9;
            } else {
                state = 1;
            }
            reportPageLoad(pageIndex, state, this.downloadFailedInfoList, this.loadFailedInfoList);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.itemClickListener = new CodeExampleClickListener(this);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View createdView = inflater.inflate(R.layout.fragment_code_example, container, false);

        refreshLayout = (SwipeRefreshLayout) createdView.findViewById(R.id.code_examples_refresh_layout);
        refreshLayout.setOnRefreshListener(new DelegatingListener(0, this));

        codeExamplesRecyclerView = (BasicLoadMoreLinearRecyclerView) createdView.findViewById(R.id.code_examples_show_recyclerview);
        codeExamplesRecyclerView.setAdapter(adapter);
        codeExamplesRecyclerView.setLoadMoreEventListener(new LoadMoreEventListener() {
            @Override
            public final boolean canLoadMore() {
                return !isLoading;
            }

            @Override
            public final void onLoadMore() {
                // Set first so that any further scroll event sees canLoadMore return false while
                // this page loads.
                isLoading = true;
                final CodeExampleAdapter adapter = CodeExamplesFragment.this.adapter;
                // RecyclerView adapter notifications must happen on the main thread, so the thread
                // is checked before any footer is touched.
                ThreadUtils.checkMainThread();
                // show the loading footer unless the no-more-data footer is shown
                if (!adapter.showingNoMoreDataFooter) {
                    // A load-failed footer from an earlier attempt is removed before the loading
                    // footer appears.
                    adapter.hideLoadFailedFooter();
                    if (!adapter.showingLoadingFooter) {
                        adapter.showingLoadingFooter = true;
                        // The flag is set before the count is read, so the count already includes
                        // the new footer and the footer takes the last slot. For example, 10
                        // examples give a count of 11 and an insert at 10.
                        final int position = adapter.getItemCount() - 1;
                        adapter.notifyItemRangeInserted(position, 1);
                    }
                }
                BasicStaticResourceManager codeExampleLoader = CodeExampleLoader.INSTANCE;
                LoadMoreListener loadListener = loadMoreListener;
                Logger.debug("BasicStaticResourceManager", "loadMoreDataList() called with: loadListener = " + loadListener);
                // An initialized loader fetches the next page directly; otherwise a DispatchTask
                // for it is queued on the loader's executor with the same listener.
                if (codeExampleLoader.initialized) {
                    codeExampleLoader.doLoadMoreDataList(loadListener);
                } else {
                    codeExampleLoader.executor.execute(new DispatchTask(2, codeExampleLoader, loadListener));
                }
            }
        });

        return createdView;
    }

    @Override
    public final void reload() {
        super.reload();
        showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
        loadData();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
        loadData();
    }

    @Override
    public final View wrapContentView(View createdView) {
        return this.refreshLayout;
    }

    /**
     * Starts a full reload: it clears every footer so the list can be replaced, then asks the
     * loader for the first data list through reloadListener, either directly when the loader is
     * initialized or through its executor.
     */
    public final void loadData() {
        isLoading = true;
        final CodeExampleAdapter adapter = this.adapter;
        adapter.hideLoadingFooter();
        adapter.hideLoadFailedFooter();
        // remove the no-more-data footer before reloading
        if (adapter.showingNoMoreDataFooter) {
            adapter.showingNoMoreDataFooter = false;
            // The flag is cleared before the count is read, so the count excludes the footer and
            // equals the footer's former position. For example, with 10 examples the item at 10 is
            // removed.
            final int position = adapter.getItemCount();
            adapter.notifyItemRangeRemoved(position, 1);
        }
        final BasicStaticResourceManager codeExampleLoader = CodeExampleLoader.INSTANCE;
        final ReloadListener reloadListener = this.reloadListener;
        if (codeExampleLoader.initialized) {
            codeExampleLoader.doLoadDataList(reloadListener);
        } else {
            codeExampleLoader.executor.execute(new ActionRunnable(1, codeExampleLoader, reloadListener));
        }
    }

    public static final class CodeExampleViewHolder extends LoadMoreAdapter.ItemViewHolder<CodeExample> {
        public CodeExampleViewHolder(CodeExampleItemView itemView) {
            super(itemView);
        }
    }

    public static final class CodeExampleAdapter extends LoadMoreAdapter<CodeExample> {
        @Override
        public final CodeExampleViewHolder onCreateViewHolder(RecyclerView parent) {
            final CodeExampleItemView itemView = new CodeExampleItemView(parent.getContext());
            return new CodeExampleViewHolder(itemView);
        }
    }
}
