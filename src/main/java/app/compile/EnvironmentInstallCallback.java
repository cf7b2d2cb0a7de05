/*
 * Bridges the asynchronous data load started by downloadOriginFile back to the thread waiting on
 * its latch. onDataLoaded stores the loaded info in the shared Box before counting down. Each
 * error callback counts down without touching the Box, so the waiting thread wakes on success or
 * on any reported failure. Download progress is passed on to the install listener together with
 * the language.
 */
package app.compile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.iter.Box;
import app.ui2.DisplayUtils;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;
import data.resource.DataItemInfo;
import data.resource.LoadedDataItem;
import network.ErrorType;
import java.util.concurrent.CountDownLatch;

public final class EnvironmentInstallCallback extends DisplayUtils {

    /**
     * Holds a count of one and is shared with downloadOriginFile; each terminal callback counts it
     * down.
     */
    public final CountDownLatch latch;

    public final CompileListener listener;

    public final BasicCompilerInterpreter<CompileInterpretTask> compilerInterpreter;
    public final Box<CodeEnvOriginFileInfo> compilerOriginFile;

    public EnvironmentInstallCallback(CountDownLatch latch, CompilerInterpreterManager.CallbackRelay listener, BasicCompilerInterpreter compilerInterpreter, Box compilerOriginFile) {
        this.latch = latch;
        this.listener = listener;
        this.compilerInterpreter = compilerInterpreter;
        this.compilerOriginFile = compilerOriginFile;
    }

    @Override
    public final void onDataLoaded(@NonNull LoadedDataItem dataItem, @NonNull DataItemInfo dataItemInfo) {
        CodeEnvOriginFileInfo compilerInterpreterInfo = (CodeEnvOriginFileInfo) dataItemInfo;
        super.onDataLoaded(dataItem, compilerInterpreterInfo);
        // The box is written before countDown, so the waiting thread sees the new value once await
        // returns.
        compilerOriginFile.value = compilerInterpreterInfo;
        latch.countDown();
    }

    @Override
    public final void onLoadError(@NonNull DataItemInfo dataItemInfo, @Nullable Throwable throwable) {
        super.onLoadError(dataItemInfo, throwable);
        latch.countDown();
    }

    @Override
    public final void onRefreshError(@NonNull String dataItemInfoUrl, @NonNull ErrorType errorType, @NonNull Throwable exception) {
        super.onRefreshError(dataItemInfoUrl, errorType, exception);
        this.latch.countDown();
    }

    @Override
    public final void onDownloadError(@NonNull DataItemInfo dataItemInfo, @NonNull ErrorType errorType, @NonNull Throwable e) {
        super.onDownloadError(dataItemInfo, errorType, e);
        latch.countDown();
    }

    @Override
    public final void onDownloadProgress(long totalDownloadedBytes, long totalDownloadSize) {
        super.onDownloadProgress(totalDownloadedBytes, totalDownloadSize);
        // 下载完成时把总量放大 1%，进度不会显示为 100%
        long readSize = totalDownloadedBytes == totalDownloadSize
                ? totalDownloadSize + totalDownloadSize / 100
                : totalDownloadSize;
        // Example: 5000 of 5000 bytes is reported as 5000 of 5050, because 5000 / 100 is 50.
        // Partial progress passes the total unchanged.
        if (listener != null) {
            listener.onProgress(compilerInterpreter.getLanguage(), totalDownloadedBytes, readSize);
        }
    }
}
