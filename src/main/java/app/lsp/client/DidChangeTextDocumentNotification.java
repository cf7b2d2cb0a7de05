/*
 * Notification body for textDocument/didChange that carries DidChangeTextDocumentParams, with no
 * request id.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.DidChangeTextDocumentParams;

public final class DidChangeTextDocumentNotification extends BasicRequestBody<DidChangeTextDocumentParams> {

    public DidChangeTextDocumentNotification() {
        super("textDocument/didChange");
    }
}
