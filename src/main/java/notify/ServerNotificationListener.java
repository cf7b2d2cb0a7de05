/*
 * Abstract base for listeners held in a ListenerList that receive typed LSP notifications. The
 * default handler does nothing except log the notification it receives.
 */
package notify;

import app.config.Logger;
import app.lsp.client.LspRequest;
import kotlin.jvm.internal.Intrinsics;
import util.ListenerList;

public abstract class ServerNotificationListener<T> implements ListenerList.Listener {
  public ServerNotificationListener() {
  }

  public void onReceivedNotification2(LspRequest<T> notification) {
    Logger.log("ServerNotificationListener", Intrinsics.stringPlus("onReceivedNotification() called with: notification = ", notification));
  }
}
