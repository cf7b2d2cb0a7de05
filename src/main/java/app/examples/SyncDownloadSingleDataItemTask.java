/*
 * Downloads one data item's file synchronously on whatever thread runs it. It resolves the file
 * URL against the server's static resource prefix and picks a fresh file name under the manager's
 * dataSaverFile. It then hands a DataItemDownloadCallback to HttpHelper. The callback's BooleanBox
 * decides which passed-in list loses the item, and whether the item's loading flag is set, which
 * makes SyncLoadSingleDataItemTask call downloadDataItem before loading it.
 */
package app.examples;

import android.os.SystemClock;


import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.code_examples.CodeExampleInfo;

import app.config.AppConfigs;
import app.config.Logger;

import app.download.HttpHelper;

import data.resource.DataItemInfo;

import observer.AppConfig;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import app.iter.BooleanBox;

public final class SyncDownloadSingleDataItemTask implements Runnable {
    /**
     * The creator owns this list and the failed list; this task mutates both in place.
     */
    public final List loadSucceedDataItemList;
    public final int dataItemIndex;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener loadListener;
    public final BasicStaticResourceManager manager;

    public final List loadFailedDataItemList;

    @Override
    public final void run() {
        BasicStaticResourceManager manager = this.manager;
        int dataItemIndex = this.dataItemIndex;
        DataItemInfo dataItem = this.dataItemInfo;
        DataItemLoadListener loadListener = this.loadListener;
        List loadSucceedDataItemList = this.loadSucceedDataItemList;
        List loadFailedDataItemList = this.loadFailedDataItemList;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(dataItem, "$dataItemInfo");
        Logger.verbose("BasicStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemIndex = " + dataItemIndex + ", dataItemInfo = " + dataItem + ", loadListener = " + loadListener);
        BooleanBox isDownloadSucceed = new BooleanBox();
        OkHttpClient client = HttpHelper.client;
        // The cast assumes the info is a CodeExampleInfo; any other subtype throws
        // ClassCastException.
        String fileUrl = ((CodeExampleInfo) dataItem).dataFileUrl;
        // Relative URLs get the configured prefix; absolute ones are used as they are.
        if (!AppConfig.isAbsoluteUrl(fileUrl)) {
            fileUrl = Intrinsics.stringPlus(AppConfigs.serverConfig.getConfig().getStaticResourceUrlPrefix(), fileUrl);
        }
        File localFile = manager.dataSaverFile;
        if (localFile != null) {
            // The name joins elapsed-realtime milliseconds, dataId and versionCode with
            // underscores; for example, 5000, 42 and 3 give 5000_42_3, so repeat downloads of the
            // same version land in distinct files.
            File outputFile = new File(localFile, new StringBuilder().append(SystemClock.elapsedRealtime()).append('_').append(dataItem.dataId).append('_').append(dataItem.versionCode).toString());
            // The download runs synchronously, so the flag is set when it returns
            HttpHelper.startFileDownloadSync(fileUrl, new DataItemDownloadCallback(isDownloadSucceed, dataItem, loadListener, dataItemIndex, outputFile));
            // Read only after the synchronous download returns, by which point the callback has
            // set the box.
            if (isDownloadSucceed.value) {
                dataItem.loading = true;
                loadSucceedDataItemList.remove(dataItem);
            } else {
                loadFailedDataItemList.remove(dataItem);
            }
        } else {
            // A null dataSaverFile raises Kotlin's uninitialized property exception, so the throw
            // after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverFile");
            throw null;
        }
    }

    public SyncDownloadSingleDataItemTask(BasicStaticResourceManager manager, int dataItemIndex, DataItemInfo dataItemInfo, DataItemLoadListener loadListener, List loadSucceedDataItemList, List loadFailedDataItemList) {
        this.manager = manager;
        this.dataItemIndex = dataItemIndex;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.loadSucceedDataItemList = loadSucceedDataItemList;
        this.loadFailedDataItemList = loadFailedDataItemList;
    }
}
