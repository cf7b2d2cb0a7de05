/*
 * Provides a base DataItemLoadListener whose six per-item and page callbacks are final and only
 * write verbose log lines. setLoadDataPageIndex2 also remembers the page index. Subclasses must
 * still supply onStartLoad, onGetDataItemInfoListFailed and the two list-finish callbacks, which
 * are where the results are actually used.
 */
package app.examples;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.code_examples.CodeExample;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;

import network.ErrorType;

import java.util.ArrayList;

import app.config.Logger;

/**
 * The basic listener implementation.
 */
public abstract class SimpleDataItemLoadListener<D extends LoadedDataItem, T extends DataItemInfo> implements DataItemLoadListener<D, T> {

    /**
     * Current data items loading page index.
     */
    public int pageIndex = -1;

    /**
     * The Kotlin null checks throw for a null item, error type or cause before anything is logged;
     * apart from that, the values are only logged.
     */
    @Override
    public final void onDownloadSingleDataItemFileFailed2(int dataItemIndex, T dataItemInfo, ErrorType errorType, Throwable cause) {
        Intrinsics.checkNotNullParameter(dataItemInfo, "dataItemInfo");
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(cause, "e");
        Logger.verbose("SimpleDataItemLoadListener", "onDownloadSingleDataItemFileFailed() called with: dataItemIndex = " + dataItemIndex + ", dataItemInfo = " + dataItemInfo + ", errorType = " + errorType + ", e = " + cause);
    }

    @Override
    public final void onDownloadSingleDataItemFileSucceed2(int dataItemIndex, T dataItemInfo) {
        // A null item throws here; the index is only logged.
        Intrinsics.checkNotNullParameter(dataItemInfo, "dataInfo");
        Logger.verbose("SimpleDataItemLoadListener", "onDownloadSingleDataItemFileSucceed() called with: fileIndex = " + dataItemIndex + ", dataInfo = " + dataItemInfo);
    }

    @Override
    public final void onGetDataItemInfoListSucceed2(String dataItemInfoListUrl, ArrayList dataItemInfoList) {
        // Only the URL is null-checked, so a null list is simply logged.
        Intrinsics.checkNotNullParameter(dataItemInfoListUrl, "dataItemInfoListUrl");
        Logger.verbose("SimpleDataItemLoadListener", "onGetDataItemInfoListSucceed() called with: dataItemInfoListUrl = " + dataItemInfoListUrl + ", dataItemInfoList = " + dataItemInfoList);
    }

    @Override
    public final void setLoadDataPageIndex2(int pageIndex) {
        Logger.verbose("SimpleDataItemLoadListener", Intrinsics.stringPlus("setLoadDataPageIndex() called with: pageIndex = ", pageIndex));
        // Stored after logging, replacing the initial -1.
        this.pageIndex = pageIndex;
    }

    /**
     * Callback for
     * syncLoadSingleDataItem().
     */
    @Override
    public final void onLoadSingleDataItemFailed2(T dataItemInfo, Throwable cause) {
        // There is no null check here, so a null item or cause is logged as null rather than
        // thrown.
        Logger.verbose("SimpleDataItemLoadListener", "onLoadSingleDataItemFailed() called with: dataItemInfo = " + dataItemInfo + ", exception = " + cause);
    }

    /**
     * Callback for
     * syncLoadSingleDataItem().
     */
    @Override
    public final void onLoadSingleDataItemSucceed2(CodeExample dataItem, DataItemInfo dataItemInfo) {
        // Like the failure callback, this only logs and keeps nothing.
        Logger.verbose("SimpleDataItemLoadListener", "onLoadSingleDataItemSucceed() called with: dataItem = " + dataItem + ", dataItemInfo = " + dataItemInfo);
    }
}
