/*
 * Passes install callbacks on to an optional delegate and tracks whether an install is running.
 * installing becomes true on start and false on success or failure. Progress and cancel leave the
 * flag unchanged. Both fields are volatile, so a delegate or flag written on one thread is seen by
 * the thread delivering callbacks.
 */
package app.installer;

import app.compile.CompileListener;
import app.compile.InstallStatus;
import app.compile.Language;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardingInstallListener implements CompileListener {
   /**
    * May be null or replaced at any time; each callback reads it once.
    */
   public volatile CompileListener delegate;
   public volatile boolean installing;

   @Override
   public final void onSucceed(Language language, InstallStatus installType) {
      Intrinsics.checkNotNullParameter(language, "language");
      Intrinsics.checkNotNullParameter(installType, "installType");
      this.installing = false;
      // Copying the volatile field into a local means a concurrent change to null between the
      // check and the call cannot cause a null dereference.
      CompileListener delegate = this.delegate;
      if (delegate != null) {
         delegate.onSucceed(language, installType);
      }
   }

   @Override
   public final void onStart(Language language) {
      Intrinsics.checkNotNullParameter(language, "language");
      this.installing = true;
      CompileListener delegate = this.delegate;
      if (delegate != null) {
         delegate.onStart(language);
      }
   }

   /**
    * Progress only forwards the downloaded and total sizes and does not touch installing.
    */
   @Override
   public final void onProgress(Language language, long DownloadedSize, long TotalSize) {
      Intrinsics.checkNotNullParameter(language, "language");
      CompileListener delegate = this.delegate;
      if (delegate != null) {
         delegate.onProgress(language, DownloadedSize, TotalSize);
      }
   }

   @Override
   public final void onCancel(Language language) {
      Intrinsics.checkNotNullParameter(language, "language");
      CompileListener delegate = this.delegate;
      if (delegate != null) {
         delegate.onCancel(language);
      }
   }

   @Override
   public final void onFailed(Language language, InstallStatus envInstallResult, Throwable e) {
      Intrinsics.checkNotNullParameter(language, "language");
      Intrinsics.checkNotNullParameter(envInstallResult, "envInstallResult");
      Intrinsics.checkNotNullParameter(e, "e");
      this.installing = false;
      CompileListener delegate = this.delegate;
      if (delegate != null) {
         delegate.onFailed(language, envInstallResult, e);
      }
   }
}
