/*
 * LspServerLauncher starts the reader and takes from the queue on its own thread. Outgoing JSON is
 * assembled by hand around Gson-serialised parts. It passes through one synchronized write, so
 * answers and diagnostics sent from different threads do not interleave on the stream.
 */
package app.talsavik;

import com.google.gson.Gson;
import com.pelvimex.java_lsp.lsp.Message;
import com.pelvimex.java_lsp.lsp.PublishDiagnosticsParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.config.Logger;

/**
 * A JSON-RPC 2.0 connection over a pair of streams, framed with Content-Length headers. The
 * reader thread parses the client's messages into messageQueue and queues killMessage when the
 * stream ends; killMessage ends the serving loop. Answers and notifications go out through the
 * write methods, which is also how the server reaches its client.
 */
public final class LspConnection implements ImageSelectAdapter {

    public final Gson gson = new Gson();
    public final BlockingQueue<Message> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Compared by identity: the parser always makes new Message instances, so this object can
     * never be mistaken for a client message.
     */
    public final Message killMessage = new Message();
    public final StreamReader reader;
    public final OutputStream output;

    public LspConnection(InputStream input, OutputStream output) {
        this.reader = new StreamReader(input);
        this.output = output;
    }

    @Override
    public void publishDiagnostics(PublishDiagnosticsParams params) {
        writeNotification("textDocument/publishDiagnostics", params);
    }

    /**
     * gson.toJson(null) gives the text null, so a null id or result is written as JSON null, which
     * the shutdown answer relies on.
     */
    public void writeResult(Integer id, Object result) {
        write("{\"jsonrpc\":\"2.0\",\"id\":" + gson.toJson(id) + ",\"result\":" + gson.toJson(result) + "}");
    }

    public void writeError(Integer id, int code, String message) {
        write("{\"jsonrpc\":\"2.0\",\"id\":" + gson.toJson(id) + ",\"error\":{\"code\":" + code
                + ",\"message\":" + gson.toJson(message) + "}}");
    }

    public void writeNotification(String method, Object params) {
        write("{\"jsonrpc\":\"2.0\",\"method\":" + gson.toJson(method) + ",\"params\":" + gson.toJson(params) + "}");
    }

    /**
     * Synchronized, so the header and body of one message go out together. A write failure is
     * logged, not thrown, so the caller carries on.
     */
    private synchronized void write(String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        try {
            // The length counts UTF-8 bytes, not chars: a body holding the one char é is two
            // bytes, giving Content-Length: 2. The blank line after the header ends the header
            // block.
            output.write(("Content-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            Logger.error("LSP", "Failed to write message", e);
        }
    }

    /**
     * Reads messages until the stream ends or fails, then queues the kill message.
     */
    public final class StreamReader extends Thread {
        public final InputStream input;

        public StreamReader(InputStream input) {
            super("LspConnection.StreamReader");
            this.input = input;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    String body = readBody();
                    if (body == null) {
                        break;
                    }
                    try {
                        // If Gson rejects the body, the body is logged and skipped, so one bad
                        // message does not end the connection.
                        messageQueue.put(gson.fromJson(body, Message.class));
                    } catch (RuntimeException e) {
                        Logger.error("LSP", "Ignored a message that is not JSON-RPC: " + body, e);
                    }
                }
            } catch (IOException | InterruptedException e) {
                Logger.error("LSP", "Read stream failed", e);
            }
            Logger.debug("LSP", "Read stream has been closed, putting kill message onto queue...");
            // offer on this unbounded queue does not block, so the kill message is queued even
            // after an interrupt.
            messageQueue.offer(killMessage);
        }

        // One message body, or null at the end of the stream.
        private String readBody() throws IOException {
            // Header lines are read byte by byte up to each newline, with carriage returns
            // dropped, so CRLF and bare LF endings both work. The value -1 means no Content-Length
            // has been seen yet.
            int length = -1;
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (true) {
                int c = input.read();
                if (c == -1) {
                    return null;
                }
                if (c != '\n') {
                    if (c != '\r') {
                        line.write(c);
                    }
                    continue;
                }
                String header = line.toString("UTF-8");
                line.reset();
                // A blank line ends the header block only once a length is known; blank lines
                // before that are skipped.
                if (header.isEmpty()) {
                    if (length >= 0) {
                        break;
                    }
                    continue;
                }
                int colon = header.indexOf(':');
                // The header name is matched case-insensitively, and other headers such as
                // Content-Type are ignored.
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            // A read may return fewer bytes than asked, so the loop repeats. An end of stream in
            // the middle of a body returns null, just like a clean end.
            while (read < length) {
                int n = input.read(body, read, length - read);
                if (n == -1) {
                    return null;
                }
                read += n;
            }
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
