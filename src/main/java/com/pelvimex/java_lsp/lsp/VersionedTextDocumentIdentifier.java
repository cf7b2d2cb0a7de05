package com.pelvimex.java_lsp.lsp;

/**
 * Names a document by its uri and the version the client holds.
 */
public class VersionedTextDocumentIdentifier extends TextDocumentIdentifier {

    public int version;
}
