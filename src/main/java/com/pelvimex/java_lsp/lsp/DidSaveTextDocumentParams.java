package com.pelvimex.java_lsp.lsp;

/**
 * Parameters of textDocument/didSave; text is present only when the server asked for it.
 */
public class DidSaveTextDocumentParams {

    public TextDocumentIdentifier textDocument;
    public String text;
}
