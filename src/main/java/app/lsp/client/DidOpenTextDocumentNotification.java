/*
 * Notification body for textDocument/didOpen that carries DidOpenTextDocumentParams, with no
 * request id.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;

public final class DidOpenTextDocumentNotification extends BasicRequestBody<DidOpenTextDocumentParams> {

    public DidOpenTextDocumentNotification() {
        super("textDocument/didOpen");
    }
}
