/*
 * Bridges download events to a SelfUpdateDialog: failure, success and progress are each posted
 * through ThreadUtils.postDelayed with zero delay instead of touching the dialog on the calling
 * thread, and as the status view's reload listener it restarts the download.
 */
package app.selfupdate;

import app.garvira.EditorCallbackRunnable;
import app.config.Logger;
import app.launch.UiTaskRunnable;
import app.loading2.LoadFailedType;
import app.loading2.ReloadListener;
import kotlin.jvm.internal.Intrinsics;
import util.ThreadUtils;

public final class SelfUpdateCallback implements ReloadListener, SelfUpdateUtils.DownloadCallback {
  public final SelfUpdateDialog dialog;

  public SelfUpdateCallback(SelfUpdateDialog selfUpdateDialog) {
    this.dialog = selfUpdateDialog;
  }

  @Override
  public void onFailed2(LoadFailedType failedType) {
    Logger.logDebug("SelfUpdateDialog", "onFailed() called");
    SelfUpdateDialog dialog = this.dialog;
    ThreadUtils.postDelayed(new EditorCallbackRunnable(4, dialog, failedType), 0);
  }

  @Override
  public void onSucceed2(String packagePath) {
    Logger.logDebug("SelfUpdateDialog", Intrinsics.stringPlus("onSucceed() called with: packagePath = ", packagePath));
    SelfUpdateDialog dialog = this.dialog;
    ThreadUtils.postDelayed(new UiTaskRunnable(4, dialog, packagePath), 0);
  }

  /**
   * Registered on the StatusView in SelfUpdateDialog's positive handler, so a reload starts a
   * fresh download with a new callback.
   */
  @Override
  public void onReload() {
    SelfUpdateDialog.startDownload(this.dialog);
  }

  @Override
  public void onProgress2(long currentLength, long totalLength, float percent) {
    Logger.logDebug("SelfUpdateDialog",
        "onProgress() called with: currentLength = " + currentLength
            + ", totalLength = " + totalLength + ", percent = " + percent);
    SelfUpdateDialog dialog = this.dialog;
    ThreadUtils.postDelayed(new ProgressUpdateTask(dialog, percent), 0);
  }
}
