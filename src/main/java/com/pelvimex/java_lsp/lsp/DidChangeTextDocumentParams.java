package com.pelvimex.java_lsp.lsp;

import java.util.List;

/**
 * Parameters of textDocument/didChange; the changes apply in order.
 */
public class DidChangeTextDocumentParams {

    public VersionedTextDocumentIdentifier textDocument;
    public List<TextDocumentContentChangeEvent> contentChanges;
}
