/*
 * Binder death callback for the program service connection. When the remote process dies, it logs
 * the event and sets the connection's connected flag to false. It does not try to reconnect.
 */
package app.run.terminal;

import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

import app.config.Logger;

import com.prinovik.vide.program_run.JavaRunFragment;

public final class DexServerDeathRecipient implements IBinder.DeathRecipient {
   public final JavaRunFragment.ProgramServiceConnection owner;

   public DexServerDeathRecipient(JavaRunFragment.ProgramServiceConnection owner) {
      this.owner = owner;
   }

   @Override
   public final void binderDied() {
      final JavaRunFragment.ProgramServiceConnection connection = this.owner;
      Intrinsics.checkNotNullParameter(connection, "this$0");
      Logger.e("JavaRunFragment", "DexRunServer binderDied() called");
      connection.connected = false;
   }
}
