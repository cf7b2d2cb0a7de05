/*
 * Download callback for one data file. It forwards progress and failures to an optional listener
 * and records the outcome in a BooleanBox shared with the waiting caller. On completion it stores
 * the downloaded file's absolute path in the item's metadata.
 */
package data.resource;

import app.download.FileDownloadCallback2;
import app.iter.BooleanBox;
import okhttp3.Call;
import okhttp3.Response;
import network.ErrorType;

import java.io.File;
import java.io.IOException;

public final class FileDownloadCallback extends FileDownloadCallback2 {
    public final ResourceLoadListener<LoadedDataItem, DataItemInfo> listener;
    public final DataItemInfo dataItemInfo;
    /**
     * Set to true on completion and to false on failure, then read by whoever waited on the
     * download.
     */
    public final BooleanBox downloadState;

    public FileDownloadCallback(ResourceLoadListener<LoadedDataItem, DataItemInfo> listener, BooleanBox downloadState, DataItemInfo dataItemInfo, File outputFile) {
      super(outputFile);
      this.listener = listener;
      this.downloadState = downloadState;
      this.dataItemInfo = dataItemInfo;
    }

    @Override
    public final void onProgress(long downloaded, long total, float speed) {
      if (listener != null) {
        listener.onDownloadProgress(downloaded, total);
      }
    }

    @Override
    public final void onComplete() {
      // The listener is not told of success here.
      downloadState.value = true;
      dataItemInfo.dataFileLocalPath = file.getAbsolutePath();
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
      super.handleFailed2(call, response, errorType, e);
      if (listener != null) {
        listener.onDownloadError(dataItemInfo, errorType, e);
      }
      downloadState.value = false;
    }
  }
