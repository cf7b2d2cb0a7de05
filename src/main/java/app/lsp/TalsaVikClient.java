/*
 * Opens and closes a socket connection to the Java language server service. startServer runs
 * synchronously: it binds the service, waits for its messenger, and sends a request carrying a
 * reply messenger whose handler runs on a private HandlerThread. It then waits for the port reply
 * and connects, returning null on a timeout or error. configureServer undoes these steps, and a
 * closure notice from the server can close the socket at any time.
 */
package app.lsp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelvimex.lspserver.TalsaVikServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config.Logger;
import app.core2.BasicApplication;
import app.editor4.Project;
import app.garvira.LspClient;
import app.lsp2.LspSocketManager;

/**
 * Client of the in-app Java language server: binds TalsaVikServer, asks it for a socket
 * (message 1), waits for the port it answers with and connects to it on the loopback address.
 * configureServer asks the server to stop that socket (message 2) and lets the service go.
 */
public final class TalsaVikClient extends LspClient {

    /**
     * Each of the two waits in startServer gives up after this many seconds, so a failed start can
     * block its caller for about twenty seconds.
     */
    private static final long PORT_TIMEOUT_SECONDS = 10;

    /**
     * These queues hand values from the threads that deliver callbacks to the thread waiting in
     * startServer.
     */
    private final LinkedBlockingQueue<Integer> portReplies = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Messenger> serverMessengers = new LinkedBlockingQueue<>();
    private volatile HandlerThread replyThread;
    private volatile ServiceConnection serviceConnection;
    private volatile Messenger serverMessenger;
    private volatile Socket socket;
    /**
     * A value of -1 means no port. It gates the stop message and the matching of closure notices.
     */
    private volatile int port = -1;

    @Override
    public ServerBridge startServer(Project project) {
        try {
            Context context = BasicApplication.instance;
            HandlerThread thread = new HandlerThread("TalsaVikClient");
            thread.start();
            replyThread = thread;
            // Replies are handled on the HandlerThread rather than the caller's thread, so they
            // can arrive while the caller is blocked below.
            Messenger replyTo = new Messenger(new Handler(thread.getLooper(), this::onServerMessage));
            // The queues are emptied first so a value left over from an earlier start is not taken
            // as this start's reply.
            portReplies.clear();
            serverMessengers.clear();
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    serverMessengers.offer(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    serverMessenger = null;
                }
            };
            serviceConnection = connection;
            // ServiceConnection callbacks arrive on the main thread. If startServer is called from
            // there, the wait below can only time out.
            context.bindService(new Intent(context, TalsaVikServer.class), connection, Context.BIND_AUTO_CREATE);
            Messenger server = serverMessengers.poll(PORT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (server == null) {
                Logger.warn("TalsaVikClient", "startServer() the Java language server did not bind");
                return null;
            }
            serverMessenger = server;
            Message bind = Message.obtain(null, 1);
            bind.replyTo = replyTo;
            server.send(bind);
            Integer serverPort = portReplies.poll(PORT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (serverPort == null) {
                Logger.warn("TalsaVikClient", "startServer() no port from the Java language server");
                return null;
            }
            // The port is recorded before connecting so that a closure notice for it is
            // recognised.
            port = serverPort;
            Socket connected = new Socket(InetAddress.getLoopbackAddress(), serverPort);
            socket = connected;
            // The middle stream holds no bytes and ends at once; the socket supplies the other
            // two.
            return new ServerBridge(connected.getInputStream(), new ByteArrayInputStream(new byte[0]),
                    connected.getOutputStream());
        } catch (InterruptedException e) {
            // This restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException | RemoteException e) {
            Logger.error("TalsaVikClient", "startServer() failed", e);
            return null;
        }
    }

    @Override
    public void configureServer(Project project) {
        Messenger server = serverMessenger;
        // No stop message is sent if the service has disconnected or no port was ever received.
        if (server != null && port > -1) {
            Message stop = Message.obtain(null, 2);
            stop.getData().putInt("lsp_server_port", port);
            try {
                server.send(stop);
            } catch (RemoteException e) {
                Logger.error("TalsaVikClient", "configureServer() failed to stop the socket", e);
            }
        }
        closeSocket();
        ServiceConnection connection = serviceConnection;
        // Nulling the field before unbinding keeps a second call from unbinding twice.
        if (connection != null) {
            serviceConnection = null;
            BasicApplication.instance.unbindService(connection);
        }
        serverMessenger = null;
        port = -1;
        HandlerThread thread = replyThread;
        if (thread != null) {
            // quitSafely lets messages that are already due be handled before the looper stops.
            thread.quitSafely();
            replyThread = null;
        }
    }

    private boolean onServerMessage(Message message) {
        int serverPort = message.getData().getInt("lsp_server_port", -1);
        if (message.what == LspSocketManager.MSG_SERVER_PORT) {
            portReplies.offer(serverPort);
        } else if (message.what == LspSocketManager.MSG_SERVER_CLOSED && serverPort == port) {
            Logger.debug("TalsaVikClient", "the Java language server closed port " + serverPort);
            closeSocket();
        }
        return true;
    }

    private void closeSocket() {
        Socket current = socket;
        // The field is set to null before closing, so a second call from a closure notice or
        // configureServer closes nothing again.
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                Logger.error("TalsaVikClient", "failed to close the socket", e);
            }
        }
    }
}
