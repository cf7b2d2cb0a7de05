/*
 * Notification body for textDocument/didClose that carries DidCloseTextDocumentParams, with no
 * request id.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.DidCloseTextDocumentParams;

public final class DidCloseTextDocumentNotification extends BasicRequestBody<DidCloseTextDocumentParams> {

    public DidCloseTextDocumentNotification() {
        super("textDocument/didClose");
    }
}
