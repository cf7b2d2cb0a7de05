/*
 * Exposes a main-thread Messenger to bound clients and acts on two message codes. Code 1 hands the
 * client's replyTo Messenger to a ReportTask on the LspSocketManager executor. Code 2 finds the
 * LSP session registered under a port from the message bundle. It then queues that connection's
 * kill message so the connection stops. Every other code goes to the base Handler, and
 * onStartCommand keeps the service from being recreated.
 */
package com.pelvimex.lspserver;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.talsavik.LspConnection;
import app.talsavik.LspServerSession;

import app.config.Logger;

import app.lsp2.LspSocketManager;

import service.ForegroundServiceBase;

import kotlin.jvm.internal.Intrinsics;

import app.task.ReportTask;

public final class TalsaVikServer extends ForegroundServiceBase {

    /**
     * Its binder is returned from onBind, so every bound client talks to this one handler.
     */
    public final Messenger messenger = new Messenger(new ServerMessageHandler());

    @Override
    public final IBinder onBind(Intent intent) {
        super.onBind(intent);
        return messenger.getBinder();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: if the system kills the service, it is not restarted on its own.
        return 2;
    }

    public final class ServerMessageHandler extends Handler {
        public ServerMessageHandler() {
            // Messages are handled on the main thread, one at a time.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            Logger.debug("TalsaVikServer", Intrinsics.stringPlus("handleMessage() called start with: msg = ", msg));
            int what = msg.what;
            if (what != 1) {
                if (what != 2) {
                    super.handleMessage(msg);
                } else {
                    // Defaults to -1 when the bundle has no port, and the session lookup below is
                    // then expected to find nothing.
                    int port = msg.getData().getInt("lsp_server_port", -1);
                    Logger.debug("TalsaVikServerSocketManager", Intrinsics.stringPlus("stopServer() called with: port = ", port));
                    LspServerSession session = LspSocketManager.ports.get(port);
                    if (session != null) {
                        // Each link of the chain, session, launcher, connection and reader, may be
                        // null, and a null link makes the stop request do nothing.
                        LspConnection connection = session.launcher == null ? null : session.launcher.connection;
                        if (connection != null) {
                            LspConnection.StreamReader reader = connection.reader;
                            if (reader != null) {
                                Logger.debug("LSP", "Read stream has been closed, putting kill message onto queue...");
                                try {
                                    // 向消息队列投递结束标志, 让连接停止
                                    connection.messageQueue.put(connection.killMessage);
                                } catch (Throwable e) {
                                    // The failure is only logged, and the handler then carries on
                                    // to its end log.
                                    Logger.error("LSP", "Failed to put kill message onto queue, will try again...", e);
                                }
                            }
                        }
                    }
                }

            } else {
                Logger.debug("TalsaVikServerSocketManager", Intrinsics.stringPlus("bindSocket() called with: msg = ", msg));
                Messenger replyTo = msg.replyTo;
                // The client's reply Messenger is passed along so the task can answer the caller
                // off the main thread.
                LspSocketManager.executor.execute(new ReportTask(2, replyTo));
            }
            Logger.debug("TalsaVikServer", Intrinsics.stringPlus("handleMessage() called end with: msg = ", msg));
        }

    }

}
