/*
 * Receives the outcome of one data item file download. It records success or failure in a
 * BooleanBox that its creator reads after the synchronous download returns. On success it also
 * writes the inherited file's absolute path onto the item. Either way it forwards the outcome,
 * with the item's index, to an optional DataItemLoadListener.
 */
package app.examples;

import kotlin.jvm.internal.Intrinsics;

import app.download.FileDownloadCallback2;

import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;

import network.ErrorType;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import app.iter.BooleanBox;

/**
 * Callback of downloading a single data item file.
 */
public final class DataItemDownloadCallback extends FileDownloadCallback2 {
    /**
     * Shared with the creating task, which decides where the item goes based on this value.
     */
    public final BooleanBox booleanBox;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener<LoadedDataItem, DataItemInfo> loadListener;
    public final int dataItemIndex;

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(e, "e");
        // The superclass handling runs before the flag is cleared and the listener is told.
        super.handleFailed2(call, response, errorType, e);
        this.booleanBox.value = false;
        // The listener may be null, in which case the outcome is recorded only in the box.
        if (loadListener != null) {
            loadListener.onDownloadSingleDataItemFileFailed2(this.dataItemIndex, this.dataItemInfo, errorType, e);
        }
    }

    @Override
    public final void onComplete() {
        // The flag and dataFileLocalPath are set before the listener hears of success, so both are
        // in place even if the listener throws.
        this.booleanBox.value = true;
        DataItemInfo dataItemInfo = this.dataItemInfo;
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "outputFile.absolutePath");
        dataItemInfo.dataFileLocalPath = absolutePath;
        if (loadListener != null) {
            loadListener.onDownloadSingleDataItemFileSucceed2(this.dataItemIndex, this.dataItemInfo);
        }
    }

    public DataItemDownloadCallback(BooleanBox booleanBox, DataItemInfo dataItemInfo, DataItemLoadListener<LoadedDataItem, DataItemInfo> loadListener, int dataItemIndex, File outputFile) {
        super(outputFile);
        this.booleanBox = booleanBox;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.dataItemIndex = dataItemIndex;
    }
}
