/*
 * Declares the callbacks fired over one data item load: fetching the item info list, tracking the
 * page index, downloading and loading each item, and reporting the final lists. D is the loaded
 * item type and T the item info type.
 */
package app.examples;

import com.prinovik.vide.code_examples.CodeExample;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;

import network.ErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener used to trace data item downloading and loading.
 */
public interface DataItemLoadListener<D extends LoadedDataItem, T extends DataItemInfo> {

    void onStartLoad(String dataItemInfoListUrl);

    void onGetDataItemInfoListFailed(String dataItemInfoListUrl, ErrorType errorType, Throwable cause);

    void onGetDataItemInfoListSucceed2(String dataItemInfoListUrl, ArrayList dataItemInfoList);

    void setLoadDataPageIndex2(int pageIndex);

    /**
     * Called by DataItemDownloadCallback with the item's position, its error category and the
     * cause.
     */
    void onDownloadSingleDataItemFileFailed2(int dataItemIndex, T dataItemInfo, ErrorType errorType, Throwable cause);

    void onDownloadSingleDataItemFileSucceed2(int dataItemIndex, T dataItemInfo);

    /**
     * Callback for
     * syncLoadSingleDataItem().
     */
    void onLoadSingleDataItemFailed2(T dataItemInfo, Throwable cause);

    /**
     * Callback for
     * syncLoadSingleDataItem().
     */
    void onLoadSingleDataItemSucceed2(CodeExample dataItem, DataItemInfo dataItemInfo);

    /**
     * Receives the items split into succeeded and failed, plus the items that were actually
     * loaded.
     */
    void onLoadDataItemListFinish(List<? extends T> loadSucceedDataItemList, List<? extends T> loadFailedDataItemList, List<? extends D> loadedDataItemList);

    void onDownloadDataItemFileListFinish(List<? extends T> downloadSucceedDataItemList, List<? extends T> downloadFailedDataItemList);
}
