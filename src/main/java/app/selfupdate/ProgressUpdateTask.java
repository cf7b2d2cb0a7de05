/*
 * Runnable that pushes one download progress value into the dialog's status view, if one exists.
 */
package app.selfupdate;

import app.codeview.StatusView;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdateTask implements Runnable {
  public final SelfUpdateDialog dialog;
  public final float progress;

  public ProgressUpdateTask(SelfUpdateDialog selfUpdateDialog, float percent) {
    this.dialog = selfUpdateDialog;
    this.progress = percent;
  }

  @Override
  public final void run() {
    SelfUpdateDialog dialog = this.dialog;
    float progress = this.progress;
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    StatusView statusView = dialog.progressView;
    if (statusView != null) {
      // The value is scaled by 100 and truncated, e.g. 0.375 becomes 37.
      statusView.updateProgress((int) (progress * 100));
    }
  }
}
