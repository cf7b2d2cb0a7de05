/*
 * Lazily attached layout whose content is the owning dialog's progressView; the dialog's
 * positive-button handler assigns that view before creating this container, and the null check
 * throws if that order is broken.
 */
package app.selfupdate;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import dialog.LazyAttachLayout;

public final class ProgressContainer extends LazyAttachLayout {
  public final SelfUpdateDialog owner;

  public ProgressContainer(SelfUpdateDialog owner, Context originContext) {
    super(originContext);
    Intrinsics.checkNotNullExpressionValue(originContext, "originContext");
    this.owner = owner;
  }

  @Override
  public final View createContentView() {
    var statusView = this.owner.progressView;
    Intrinsics.checkNotNull(statusView);
    return statusView;
  }
}
