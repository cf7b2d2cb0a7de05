/*
 * Loads one data item for BasicStaticResourceManager, downloading it first when its loading flag
 * is set. It reports the outcome to the optional listener and records it in the map and lists
 * passed in by the creator. A thrown Throwable and a null load result both end in the failure
 * branch, so the caller learns of failures through these collections rather than through an
 * exception from the load itself.
 */
package app.examples;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.code_examples.CodeExample;

import data.resource.DataItemInfo;

import app.config.Logger;

import java.util.List;
import java.util.Map;

public final class SyncLoadSingleDataItemTask implements Runnable {
    /**
     * Keyed by dataId; each successfully loaded item is added here.
     */
    public final Map tempLoadSucceedDataItemMap;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener loadListener;
    public final BasicStaticResourceManager manager;

    public final List loadSucceedDataItemList;
    public final List loadFailedDataItemList;

    @Override
    public final void run() {
        BasicStaticResourceManager basicStaticResourceManager = manager;
        DataItemInfo dataItemInfo = this.dataItemInfo;
        DataItemLoadListener loadListener = this.loadListener;
        Map tempLoadSucceedDataItemMap = this.tempLoadSucceedDataItemMap;
        List loadSucceedDataItemList = this.loadSucceedDataItemList;
        List loadFailedDataItemList = this.loadFailedDataItemList;
        Intrinsics.checkNotNullParameter(basicStaticResourceManager, "this$0");
        Intrinsics.checkNotNullParameter(dataItemInfo, "$dataItemInfo");
        Intrinsics.checkNotNullParameter(tempLoadSucceedDataItemMap, "$tempLoadSucceedDataItemMap");
        Logger.verbose("BasicStaticResourceManager", "syncLoadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);
        CodeExample loadedDataItem;
        try {
            // The flag set by a successful SyncDownloadSingleDataItemTask triggers
            // downloadDataItem here, and its exceptions are caught below like any load failure.
            if (dataItemInfo.loading) {
                basicStaticResourceManager.downloadDataItem(dataItemInfo);
            }
            loadedDataItem = basicStaticResourceManager.loadSingleDataItem(dataItemInfo);
            if (loadedDataItem != null) {
                // Copies the info's dataId onto the item, so it matches the map key used below.
                loadedDataItem.dataId = dataItemInfo.dataId;
                if (loadListener != null) {
                    loadListener.onLoadSingleDataItemSucceed2(loadedDataItem, dataItemInfo);
                }
            } else if (loadListener != null) {
                // A null result is reported as a DataItemNotFoundException.
                loadListener.onLoadSingleDataItemFailed2(dataItemInfo, new BasicStaticResourceManager.DataItemNotFoundException());
            }
        } catch (Throwable throwable) {
            if (loadListener != null) {
                loadListener.onLoadSingleDataItemFailed2(dataItemInfo, throwable);
            }
            loadedDataItem = null;
        }
        // A success adds the item to the map and removes its info from the succeed list; a failure
        // removes the info from the failed list.
        if (loadedDataItem != null) {
            tempLoadSucceedDataItemMap.put(dataItemInfo.dataId, loadedDataItem);
            loadSucceedDataItemList.remove(dataItemInfo);
        } else {
            loadFailedDataItemList.remove(dataItemInfo);
        }
    }

    public SyncLoadSingleDataItemTask(BasicStaticResourceManager manager, DataItemInfo dataItemInfo, DataItemLoadListener loadListener, Map tempLoadSucceedDataItemMap, List loadSucceedDataItemList, List loadFailedDataItemList) {
        this.manager = manager;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.tempLoadSucceedDataItemMap = tempLoadSucceedDataItemMap;
        this.loadSucceedDataItemList = loadSucceedDataItemList;
        this.loadFailedDataItemList = loadFailedDataItemList;
    }
}
