/*
 * launch runs one connection on the calling thread. It asks the provider for a server bound to the
 * new connection, so the server can publish diagnostics through it. It then starts the reader
 * thread and blocks on the queue, passing each message to dispatch, which decodes the params and
 * calls the matching LanguageServerBase method. A failing handler is logged and, for a request,
 * answered with an error, so the loop goes on. Both streams are closed when the loop ends.
 */
package app.talsavik;

import com.google.gson.JsonElement;
import com.pelvimex.java_lsp.lsp.DidChangeConfigurationParams;
import com.pelvimex.java_lsp.lsp.DidChangeTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidChangeWorkspaceFoldersParams;
import com.pelvimex.java_lsp.lsp.DidCloseTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidOpenTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidSaveTextDocumentParams;
import com.pelvimex.java_lsp.lsp.InitializeParams;
import com.pelvimex.java_lsp.lsp.Message;
import com.pelvimex.java_lsp.lsp.TextDocumentPositionParams;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

import app.config.Logger;

/**
 * Serves one language server over one connection: messages are taken from the connection's
 * queue and dispatched by method until the kill message, exit, or the end of the stream.
 */
public final class LspServerLauncher {

    /**
     * Volatile, so another thread sees the connection of the launch in progress.
     */
    public volatile LspConnection connection;

    public void launch(LspServerProvider provider, InputStream in, OutputStream out) {
        LspConnection connection = new LspConnection(in, out);
        this.connection = connection;
        LanguageServerBase server = provider.create(connection);
        connection.reader.start();
        try {
            while (true) {
                Message message = connection.messageQueue.take();
                // Exit stops the loop without calling the server, while shutdown is an ordinary
                // message handled by dispatch.
                if (message == connection.killMessage || "exit".equals(message.method)) {
                    break;
                }
                try {
                    dispatch(connection, server, message);
                } catch (Throwable e) {
                    Logger.error("LSP", "Failed to handle " + message, e);
                    if (message.id != null) {
                        // -32603 is the JSON-RPC internal error code, and a notification, which
                        // has a null id, gets no answer. String.valueOf turns a null exception
                        // message into the text null.
                        connection.writeError(message.id, -32603, String.valueOf(e.getMessage()));
                    }
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the finally block still closes both
            // streams.
            Thread.currentThread().interrupt();
        } finally {
            close(in);
            close(out);
        }
    }

    private static void dispatch(LspConnection connection, LanguageServerBase server, Message message) {
        JsonElement params = message.params;
        // A message without a method becomes the empty string, which falls to default instead of
        // making the switch throw NullPointerException.
        switch (message.method == null ? "" : message.method) {
            case "initialize":
                connection.writeResult(message.id, server.initialize2(parse(connection, params, InitializeParams.class)));
                return;
            case "initialized":
                server.initialized2();
                return;
            case "shutdown":
                server.shutdown2();
                // Shutdown is answered with a null result even though there is nothing to return.
                connection.writeResult(message.id, null);
                return;
            case "textDocument/didOpen":
                server.didOpenTextDocument2(parse(connection, params, DidOpenTextDocumentParams.class));
                return;
            case "textDocument/didChange":
                server.didChangeTextDocument2(parse(connection, params, DidChangeTextDocumentParams.class));
                return;
            case "textDocument/didClose":
                server.didCloseTextDocument2(parse(connection, params, DidCloseTextDocumentParams.class));
                return;
            case "textDocument/didSave":
                server.didSaveTextDocument2(parse(connection, params, DidSaveTextDocumentParams.class));
                return;
            case "workspace/didChangeConfiguration":
                server.didChangeConfiguration2(parse(connection, params, DidChangeConfigurationParams.class));
                return;
            case "workspace/didChangeWorkspaceFolders":
                server.didChangeWorkspaceFolders2(parse(connection, params, DidChangeWorkspaceFoldersParams.class));
                return;
            case "textDocument/completion":
                connection.writeResult(message.id,
                        server.completion2(parse(connection, params, TextDocumentPositionParams.class)).orElse(null));
                return;
            default:
                // Unknown notifications are dropped; an unknown request gets "method not found".
                if (message.id != null) {
                    // -32601 is the JSON-RPC method-not-found code.
                    connection.writeError(message.id, -32601, "Method not found: " + message.method);
                }
        }
    }

    private static <T> T parse(LspConnection connection, JsonElement params, Class<T> type) {
        // Gson returns null for a null or JSON-null params element, so a handler may receive null.
        return connection.gson.fromJson(params, type);
    }

    /**
     * A close failure is only logged, so the output stream is still closed after the input stream
     * fails to close.
     */
    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.error("LSP", "Failed to close stream", e);
        }
    }
}
