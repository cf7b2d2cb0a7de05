package messaging;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.config.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sends a message to another process's Messenger; a failed send (the other side is gone) goes to
 * onFailure when one is given.
 */
public final class MessageSender {
    private MessageSender() {
    }

    public static void send(Messenger messenger, Message message, Function1<Throwable, Unit> onFailure) {
        try {
            messenger.send(message);
        } catch (RemoteException | RuntimeException e) {
            Logger.error("MessageSender", "send failed: what = " + message.what, e);
            if (onFailure != null) {
                onFailure.invoke(e);
            }
        }
    }
}
