package app.selfupdate;

import android.content.Context;
import android.view.View;

import c9.m_2;
import dialog.LazyAttachLayout;

public final class ProgressContainer extends LazyAttachLayout {
  public final SelfUpdateDialog owner;

  public ProgressContainer(SelfUpdateDialog owner, Context originContext) {
    super(originContext);
    m_2.w("originContext", originContext);
    this.owner = owner;
  }

  @Override
  public final View createContentView() {
    var statusView = this.owner.progressView;
    m_2.u(statusView);
    return statusView;
  }
}
