package app.installer;

import app.compile.CompileListener;
import app.compile.InstallStatus;
import app.compile.Language;
import app.dialog2.WarningDialog;
import app.loading2.LoadingCallback;

import java.util.HashMap;

public final class InstallDialogListener implements WarningDialog.WarningDialogListener {
   public final boolean notifyInstalled;
   public final CompileListener listener;
   public final Language language;
   public final LoadingCallback environment;
   public final boolean installAfter;

   public InstallDialogListener(LoadingCallback environment, CompileListener listener, Language language, boolean notifyInstalled, boolean installAfter) {
      this.notifyInstalled = notifyInstalled;
      this.listener = listener;
      this.language = language;
      this.environment = environment;
      this.installAfter = installAfter;
   }

   @Override
   public final void onDismiss(WarningDialog dialog) {
      dialog.dismiss();
      HashMap<Language, ForwardingInstallListener> envTasks = CodeCompileHelper.envTasks;
      CodeCompileHelper.installEnv(this.environment, this.listener, this.language, this.notifyInstalled, this.installAfter);
   }

   @Override
   public final void onConfirm(WarningDialog dialog) {
      dialog.dismiss();
      // Without notifyInstalled, confirming only closes the dialog, and the listener hears
      // nothing.
      if (this.notifyInstalled) {
         CodeCompileHelper.envChecked = true;
         CompileListener listener = this.listener;
         // The listener may be null; the checked flag is still set in that case.
         if (listener != null) {
            listener.onSucceed(this.language, InstallStatus.HAS_INSTALLED);
         }
      }
   }
}
