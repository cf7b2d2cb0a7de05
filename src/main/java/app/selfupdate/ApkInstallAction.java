/*
 * Button handler for ApkDownloadFinishDialog: the negative button dismisses it, the positive one
 * starts installing the package at packagePath.
 */
package app.selfupdate;

import android.app.Activity;

import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import c9.m_2;

public final class ApkInstallAction implements ButtonListener {
  public final String packagePath;

  public ApkInstallAction(String packagePath) {
    this.packagePath = packagePath;
  }

  @Override
  public final void onNegative(BaseDialog baseDialog) {
    ((ApkDownloadFinishDialog) baseDialog).dismiss();
  }

  @Override
  public final void onPositive(BaseDialog baseDialog) {
    var ctx = ((ApkDownloadFinishDialog) baseDialog).context;
    // A non-Activity context is passed on as null; the dialog is left open.
    Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
    m_2.installApk(activity, packagePath);
  }
}
