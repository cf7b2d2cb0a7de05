/*
 * Update prompt: the body shows the update log in a scroll view, and confirming swaps the body for
 * a StatusView, locks the dialog and starts the download through BackgroundExecutor.
 * SelfUpdateCallback carries download events back and restarts the download on reload. For a
 * forced update the title gains a notice, the cancel button is omitted and the dialog cannot be
 * cancelled.
 */
package app.selfupdate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.garvira.DispatchRunnable;
import app.codeview.DialogSizes;
import app.codeview.StatusView;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.dialog2.BaseViewDialog;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.ui2.DisplayUtils;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.pycoding.R;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.eldatia.basic.view.BasicTextView;
import util.BackgroundExecutor;

import java.util.Arrays;

public final class SelfUpdateDialog extends BaseViewDialog<SelfUpdateDialog> {
  /**
   * Taken once from the update info; drives cancelability, the negative button and the loading
   * tip's dismiss option.
   */
  public final boolean forceUpdate;
  /**
   * Null until the positive button is pressed; ProgressContainer requires it, while startDownload,
   * ProgressUpdateTask and onStop skip it when null.
   */
  public StatusView progressView;
  public final VersionUpdateInfo updateInfo;

  public SelfUpdateDialog(Activity owner, VersionUpdateInfo versionUpdateInfo) {
    super(owner);
    Intrinsics.checkNotNullParameter(owner, "context");
    this.updateInfo = versionUpdateInfo;
    this.forceUpdate = versionUpdateInfo.getForceUpdate();
  }

  public static final void startDownload(SelfUpdateDialog dialog) {
    var loadingTip = new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, m_2.getString(R.string.downloading_newest_package_tips));
    // The tip cannot be cancelled; only optional updates get the extra text and a click that
    // dismisses the dialog.
    loadingTip.cancelable = false;
    if (!dialog.forceUpdate) {
      loadingTip.extraText = m_2.getText(R.string.background_download_newest_package_tips);
      var listener = new DismissClickListener(dialog);
      loadingTip.clickListener = listener;
    }

    if (dialog.progressView != null) {
      dialog.progressView.showLoadingTip(loadingTip);
    }

    VersionUpdateInfo versionUpdateInfo = dialog.updateInfo;
    var updateCallback = new SelfUpdateCallback(dialog);
    Intrinsics.checkNotNullParameter(versionUpdateInfo, "updateInfo");
    // Every call, reloads included, hands the update info and a fresh SelfUpdateCallback to
    // BackgroundExecutor.
    BackgroundExecutor.execute(new DispatchRunnable(5, versionUpdateInfo, updateCallback));
  }

  @Override
  public final CharSequence getTitleText() {
    String str = m_2.getString(R.string.app_newer_version_tip_title_format);
    Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.app_n\u2026version_tip_title_format)");
    CharSequence charSequenceText = "";
    if (this.forceUpdate) {
      charSequenceText = m_2.getString(R.string.app_newer_version_force_update_tips);
    }
    // One argument fills the format: the force-update notice, or an empty string for an optional
    // update.
    String title = String.format(str, Arrays.copyOf(new Object[]{charSequenceText}, 1));
    Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(this, *args)");
    return title;
  }

  @Override
  public final int getDialogWidth() {
    return DialogSizes.getDialogWidth();
  }

  @Override
  public final View createBody() {
    var rootLayout = new LinearLayout(getContext());
    rootLayout.setOrientation(LinearLayout.VERTICAL);

    var scrollView = new ScrollView(getContext());

    var contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);

    var titleText = new TextView(getContext());
    titleText.setText(m_2.getString(R.string.app_newer_version_update_content_tips));
    titleText.setTextColor(Color.BLACK);
    titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
    contentLayout.addView(titleText);

    var bodyText = new TextView(getContext());
    bodyText.setText(updateInfo.getUpdateLog());
    contentLayout.addView(bodyText);

    scrollView.addView(contentLayout);

    var scrollParams = new ViewGroup.LayoutParams(-1, -2);
    // The log area's height is fixed at a third of the screen, and its content scrolls within it.
    scrollParams.height = DisplayUtils.getScreenHeight() / 3;
    scrollView.setLayoutParams(scrollParams);
    rootLayout.addView(scrollView);

    int padding = (int) m_2.getDimension(R.dimen.dp10);
    // Only left and right padding become dp10; top and bottom keep their values.
    rootLayout.setPadding(padding, rootLayout.getPaddingTop(), padding, rootLayout.getPaddingBottom());
    return rootLayout;
  }

  @Override
  public final View createNegativeButton() {
    return this.forceUpdate ? null : super.createNegativeButton();
  }

  @Override
  public final BasicTextView createPositiveButton() {
    BasicTextView button = super.createPositiveButton();
    button.setText(m_2.getString(R.string.self_update_dialog_positive_btn_tips));
    return button;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setCancelable(!this.forceUpdate);
    // Replaces the inherited button listener: cancel dismisses, confirm switches the dialog to
    // download mode.
    listener = new ButtonListener() {
      @Override
      public final void onNegative(BaseDialog baseDialog) {
        var selfUpdateDialog = (SelfUpdateDialog) baseDialog;
        SelfUpdateDialog.this.dismiss();
      }

      @Override
      public final void onPositive(BaseDialog baseDialog) {
        var selfUpdateDialog = (SelfUpdateDialog) baseDialog;
        // progressView is set first because ProgressContainer and startDownload read it; its
        // reload listener restarts a failed download.
        SelfUpdateDialog.this.progressView = new StatusView(SelfUpdateDialog.this.context);
        SelfUpdateDialog.this.progressView.setOnReloadListener(new SelfUpdateCallback(SelfUpdateDialog.this));

        SelfUpdateDialog.this.setContent(new ProgressContainer(SelfUpdateDialog.this, SelfUpdateDialog.this.context));
        // While downloading the dialog is not cancelable, even for an optional update.
        SelfUpdateDialog.this.setCancelable(false);
        SelfUpdateDialog.startDownload(SelfUpdateDialog.this);
      }
    };
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Dismissed only if a download was ever started, after the base class stops.
    StatusView statusView = this.progressView;
    if (statusView != null) {
      statusView.dismiss();
    }
  }
}
