/*
 * Download callback for an update package. Progress is forwarded to a
 * SelfUpdateUtils.DownloadCallback unchanged. On failure it deletes the partial file and reports
 * the error mapped to a LoadFailedType. On completion it moves the file into the update package
 * directory, under a name carrying the new version code, and reports that path.
 */
package app.selfupdate;

import app.config.Logger;
import app.download.FileDownloadCallback;
import app.loading2.LoadFailedType;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;
import util.FileUtils;

import java.io.File;
import java.io.IOException;

public final class ApkDownloadCallback extends FileDownloadCallback {
  public final SelfUpdateUtils.DownloadCallback listener;
  public final VersionUpdateInfo info;

  public ApkDownloadCallback(SelfUpdateUtils.DownloadCallback callback, VersionUpdateInfo info, String path) {
    super(path);
    this.listener = callback;
    this.info = info;
  }

  @Override
  public final void handleFailed2(Call call, Response httpResponse, ErrorType errorType, IOException iOException) {
    Intrinsics.checkNotNullParameter(errorType, "errorType");
    Intrinsics.checkNotNullParameter(iOException, "e");
    super.handleFailed2(call, httpResponse, errorType, iOException);
    // Removes whatever was written so far before the listener is told of the failure.
    FileUtils.deleteRecursively(this.file);
    final SelfUpdateUtils.DownloadCallback listener = this.listener;
    String message = "networkErrorToLoadFailed() called with: errorType = " + errorType;
    Logger.logDebug("NetworkErrorToLoadFailed", message);
    LoadFailedType type = m_2.toLoadFailedType(errorType);
    listener.onFailed2(type);
  }

  @Override
  public final void onComplete() {
    VersionUpdateInfo info = this.info;
    String basePath = null;
    if (m_2.hasUpdatePackageDir()) {
      basePath = m_2.updatePackageDir.getAbsolutePath();
    }
    // The target name embeds the version code, e.g. code 42 gives update_package_42.apk, the
    // pattern SelfUpdateUtils.findLocalPackage parses back.
    var parentDir = new File(new File(basePath), "update_package_" + info.getNewVersionCode() + ".apk");
    File file = this.file;
    if (file != null) {
      if (FileUtils.isFile(file)) {
        try {
          // The listener gets the target path below whether or not this rename moved the file.
          file.renameTo(parentDir);
        } catch (Throwable e) {
          Logger.logException(e);
        }
      }
    }
    var listener = this.listener;
    var path = parentDir.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(path, "downloadedPackageFile.absolutePath");
    listener.onSucceed2(path);
  }

  @Override
  public final void onProgress(long current, long total, float percent) {
    this.listener.onProgress2(current, total, percent);
  }
}
