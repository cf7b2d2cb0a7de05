/*
 * Shows one API document set in a web view. The item arrives through the fragment arguments and is
 * read back in onCreate. loadContent then asks the shared ApiDocLoader for that item to fetch or
 * reuse its files, and every failure callback ends in a DATA_ERROR screen. A loaded ApiDocFile is
 * handed to the main thread through a DispatchTask. reload repeats the same load, and
 * onDestroyView releases the web view's resources.
 */
package apidocs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowWebView;
import com.eldatia.basic.view.BasicWebView;

import util.ThreadUtils;

import app.garvira.DispatchTask;

import app.loading2.LoadFailedType;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import app.titlebar.BasicFragment;

import app.ui2.DisplayUtils;

import com.eldatia.basic.view.BackKeyEventListener;

import network.ErrorType;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;

public final class ApiDocFragment extends BasicFragment {

    /**
     * 资料Item.
     */
    public ApiDocItem item;

    public ApiDocumentShowWebView webView;

    /**
     * Needed so the framework can recreate the fragment; the item then comes from the saved
     * arguments rather than from a constructor parameter.
     */
    public ApiDocFragment() {
    }

    /**
     * Stores the item only in the argument bundle; the item field stays null until onCreate reads
     * it back under the same key.
     */
    public ApiDocFragment(final ApiDocItem apiDocItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("api_document_item", apiDocItem);
        setArguments(bundle);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after onCreate, so item has already been read from the arguments.
        loadContent();
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final View resultView = inflater.inflate(R.layout.fragment_api_document_webview_show, viewGroup, false);
        final View apiDocumentShowWebView = resultView.findViewById(R.id.api_document_show_webview);
        Intrinsics.checkNotNullExpressionValue(apiDocumentShowWebView, "resultView.findViewById(\u2026pi_document_show_webview)");

        // Kept in a field because onDestroyView needs it; if the layout lacks this view, the null
        // check above throws before the cast.
        webView = (ApiDocumentShowWebView) apiDocumentShowWebView;
        webView.setBackKeyEventListener(new BackKeyEventListener() {
            @Override
            public void onKeyEvent(KeyEvent keyEvent) {
                Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
                ApiDocFragment.this.getClass();
            }
        });

        return resultView;
    }

    @Override
    public void reload() {
        super.reload();
        // Repeats the whole load for the same item, including the loading tip.
        loadContent();
    }

    public void loadContent() {
        ApiDocItem item = this.item;

        // A missing item, for example after the no-argument constructor with no arguments set,
        // ends as DATA_ERROR without starting any request.
        if (item == null) {
            loadFailed(LoadFailedType.DATA_ERROR);
            return;
        }

        showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                m_2.getString(R.string.loading_api_document_content_tips)));

        // Loaders are shared per zipFileInfoUrl, so reopening the same document reuses the loader
        // and whatever it already holds locally.
        final ApiDocLoader apiDocLoader = ApiDocLoader.ApiDocLoaderHelper.getOrCreate(item);

        apiDocLoader.loadDataList(new DisplayUtils() {
            @Override
            public void onDataLoaded(LoadedDataItem loadedItem, DataItemInfo itemInfo) {
                ApiDocFile apiDocFile = (ApiDocFile) loadedItem;
                super.onDataLoaded(apiDocFile, (ApiDocumentItemInfo) itemInfo);

                final ApiDocFragment apiDocFragment = ApiDocFragment.this;
                apiDocFragment.getClass();
                // The file is passed through ThreadUtils so that it is handled on the main thread.
                ThreadUtils.runOnMainThread(new DispatchTask(4, apiDocFragment, apiDocFile));
            }

            @Override
            public void onRefreshError(String itemUrl, ErrorType errorType, Throwable e) {
                Intrinsics.checkNotNullParameter(itemUrl, "dataItemInfoUrl");
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(e, "exception");
                super.onRefreshError(itemUrl, errorType, e);
                // Refresh, download and load errors all end in the same DATA_ERROR state, whatever
                // the ErrorType.
                ApiDocFragment.this.loadFailed(LoadFailedType.DATA_ERROR);
            }

            @Override
            public void onDownloadProgress(long downloadLen, long totalSize) {
                super.onDownloadProgress(downloadLen, totalSize);
                // Multiplies before dividing so integer math keeps the percentage: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                ApiDocFragment.this.showErrorTip((int) (downloadLen * 100 / totalSize));
            }

            @Override
            public void onDownloadError(DataItemInfo itemInfo, ErrorType errorType, Throwable e) {
                ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) itemInfo;
                Intrinsics.checkNotNullParameter(apiDocumentItemInfo, "dataItemInfo");
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(e, "e");
                super.onDownloadError(apiDocumentItemInfo, errorType, e);
                ApiDocFragment.this.loadFailed(LoadFailedType.DATA_ERROR);
            }

            @Override
            public void onLoadError(DataItemInfo itemInfo, Throwable e) {
                ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) itemInfo;
                super.onLoadError(apiDocumentItemInfo, e);
                ApiDocFragment.this.loadFailed(LoadFailedType.DATA_ERROR);
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle arguments = getArguments();

        item = (ApiDocItem) (arguments == null ? null : arguments.getParcelable("api_document_item"));
    }

    @Override
    public void onDestroyView() {
        BasicWebView basicWebView = webView;
        // The web view is set only in createContentView; reaching this point without it throws
        // instead of skipping the release.
        if (basicWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiDocumentShowWebView");
            throw null;
        }
        basicWebView.releaseResources();
        super.onDestroyView();
    }
}
