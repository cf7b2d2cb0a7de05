/*
 * Dialog announcing that the update package has downloaded, with a centred message and an install
 * button.
 */
package app.selfupdate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.dialog2.BaseViewDialog;
import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;

public final class ApkDownloadFinishDialog extends BaseViewDialog<ApkDownloadFinishDialog> {
  public final boolean forced;

  public ApkDownloadFinishDialog(Activity activity, boolean forcedInstall) {
    super(activity);
    this.forced = forcedInstall;
    // A forced install makes the dialog non-cancelable, and createNegativeButton then returns null
    // instead of the base button.
    setCancelable(!forcedInstall);
  }

  @Override
  public final CharSequence getTitleText() {
    return m_2.getText(R.string.newest_apk_download_finish_title);
  }

  @Override
  public final View createBody() {
    var bodyView = new BasicTextView(context);
    bodyView.setGravity(Gravity.CENTER);
    bodyView.setText(m_2.getText(R.string.newest_apk_download_finish_tips));
    return bodyView;
  }

  @Override
  public final View createNegativeButton() {
    return forced ? null : super.createNegativeButton();
  }

  @Override
  public final String getPositiveText() {
    return m_2.getText(R.string.newest_apk_install_dialog_btn_text);
  }
}
