/*
 * Click handler that closes a SelfUpdateDialog after the base click handling; startDownload
 * attaches it to the loading tip only for non-forced updates.
 */
package app.selfupdate;

import android.view.View;

import app.view.BasicClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener extends BasicClickListener {
  public final SelfUpdateDialog dialog;

  public DismissClickListener(SelfUpdateDialog selfUpdateDialog) {
    super(null);
    this.dialog = selfUpdateDialog;
  }

  @Override
  public final void handleClick2(View v) {
    Intrinsics.checkNotNullParameter(v, "v");
    super.handleClick2(v);
    this.dialog.dismiss();
  }
}
