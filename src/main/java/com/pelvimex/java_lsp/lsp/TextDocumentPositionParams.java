package com.pelvimex.java_lsp.lsp;

/**
 * A position inside a document.
 */
public class TextDocumentPositionParams {

    public TextDocumentIdentifier textDocument;
    public Position position;
}
