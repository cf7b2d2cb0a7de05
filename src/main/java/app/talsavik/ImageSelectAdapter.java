package app.talsavik;

import com.pelvimex.java_lsp.lsp.PublishDiagnosticsParams;

/**
 * The client side of a language server connection, as the server sees it: what the server may
 * send to the client unasked.
 */
public interface ImageSelectAdapter {

    void publishDiagnostics(PublishDiagnosticsParams params);
}
