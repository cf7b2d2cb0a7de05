/*
 * Names, by uri alone, the document the client has just closed.
 */
package com.pelvimex.java_lsp.lsp;

/**
 * Parameters of textDocument/didClose.
 */
public class DidCloseTextDocumentParams {

    public TextDocumentIdentifier textDocument;
}
