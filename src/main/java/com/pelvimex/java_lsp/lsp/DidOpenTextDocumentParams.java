/*
 * Carries the whole opened document, with its text and version.
 */
package com.pelvimex.java_lsp.lsp;

/**
 * Parameters of textDocument/didOpen.
 */
public class DidOpenTextDocumentParams {

    public TextDocumentItem textDocument;
}
