package app.lsp2;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.Logger;
import app.talsavik.LspServerSession;

/**
 * State of the Java language server service: the sockets it serves by port, the client messenger
 * of each port, and the next port to try (23234 to 33233).
 */
public final class LspSocketManager {

    /** what of the message that tells a client the port its socket listens on. */
    public static final int MSG_SERVER_PORT = 1;
    /** what of the message that tells a client its socket has closed. */
    public static final int MSG_SERVER_CLOSED = 20;

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static volatile int serverPort = 23234;
    public static final ConcurrentHashMap<Integer, LspServerSession> ports = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, Messenger> messengers = new ConcurrentHashMap<>();

    private LspSocketManager() {
    }

    /**
     * Tells the client that asked for a socket which port it may connect to.
     */
    public static void sendServerPort(int port) {
        Logger.info("TalsaVikServerSocketManager", "sendServerPort() called with: port = " + port);
        Messenger messenger = messengers.get(port);
        if (messenger == null) {
            return;
        }
        Message message = Message.obtain(null, MSG_SERVER_PORT);
        message.getData().putInt("lsp_server_port", port);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            messengers.remove(port);
            Logger.error("TalsaVikServerSocketManager", "sendServerPort() failed", e);
        }
    }
}
