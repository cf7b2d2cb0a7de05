/*
 * Lists the available API document sets. First display and reload both call loadList, which shows
 * a loading tip and requests the list URL through HttpHelper with an ApiDocListRequest. That
 * request also refills ApiDocLoader's shared list cache as a side effect. Success and failure are
 * posted to the main thread together with the optional completion callback. Each row is an
 * ApiDocViewHolder that shows the document name in bold.
 */
package apidocs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;

import kotlin.Unit;

import util.ThreadUtils;

import app.loading2.LoadFailedType;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import app.adapter.ItemClickListener;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;

import app.titlebar.BasicListFragment;

import app.config.AppConfigs;

import app.dialog2.ClickDispatcher;

import app.filecontent.BackgroundTask;

import app.task.DispatchRunnable;

import app.download.HttpHelper;

import app.ui2.DisplayUtils;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * 开发文档列表页面.
 */
public final class ApiDocListFragment extends BasicListFragment<ApiDocItem> {

    public ItemClickListener<ApiDocItem> itemClickListener;

    public ApiDocAdapter listAdapter;

    @Override
    public void reload() {
        super.reload();
        loadList(true, null);
    }

    @Override
    public void onViewInflated() {
        // The list is fetched with the loading tip every time the view is inflated, not only on
        // reload.
        loadList(true, null);
    }

    @Override
    public ApiDocAdapter createAdapter() {
        final ApiDocAdapter listAdapter = new ApiDocAdapter();
        // The click listener is built around this fragment, and the adapter is kept in a field as
        // well as returned.
        listAdapter.itemClickListener = new ClickDispatcher(2, this);
        this.listAdapter = listAdapter;
        return listAdapter;
    }

    /**
     * A false showLoading loads without the tip; onComplete may be null, as in both callers here,
     * and is handed on to whichever main-thread task runs.
     */
    public void loadList(boolean showLoading, Function1<? super Boolean, Unit> onComplete) {
        if (showLoading) {
            showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                    m_2.getString(R.string.loading_api_document_content_tips)));
        }

        final ApiDocLoader.ApiDocCallback callback = new ApiDocLoader.ApiDocCallback() {
            @Override
            public void onError(LoadFailedType loadFailedType) {
                // Both outcomes are posted through ThreadUtils so that the fragment handles them
                // on the main thread.
                ThreadUtils.runOnMainThread(new BackgroundTask(ApiDocListFragment.this, loadFailedType, onComplete, 2));
            }

            @Override
            public void onSuccess(ApiDocList apiDocList) {
                Intrinsics.checkNotNullParameter(apiDocList, "apiDocListItem");
                ThreadUtils.runOnMainThread(new DispatchRunnable(apiDocList, ApiDocListFragment.this, onComplete, 2));
            }
        };

        // fetchLanguage uses the same list URL, and either request replaces the shared list cache
        // when a response is parsed.
        HttpHelper.get(AppConfigs.serverConfig.getApiDocListUrl(), new ApiDocListRequest(callback));
    }

    public static final class ApiDocAdapter extends SimpleRecyclerAdapter<ApiDocItem> {
        @Override
        public ViewBinder createViewHolder(int viewType, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            final Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            return new ApiDocViewHolder(context);
        }
    }

    public static final class ApiDocViewHolder extends FrameLayout implements ViewBinder {
        public final BasicTextView titleView;

        public ApiDocViewHolder(Context context) {
            super(context);
            setBackgroundColor(m_2.getColor(R.color.white));
            titleView = new BasicTextView(getContext());
            // The text gets dpSize10 on the left and right and twice that on the top and bottom.
            int paddingSize = DisplayUtils.dpSize10;
            titleView.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);
            titleView.setBackground(m_2.getDrawable(R.drawable.ripple_background_without_border));
            titleView.setTextColor(m_2.getColor(R.color.black));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(titleView);
        }

        @Override
        public void bind(Object obj) {
            ApiDocItem apiDocItem = (ApiDocItem) obj;

            // A null item leaves the title text as it was.
            if (apiDocItem != null) {
                titleView.setText(apiDocItem.docName);
            }
        }
    }
}
