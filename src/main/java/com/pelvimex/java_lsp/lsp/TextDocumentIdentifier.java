package com.pelvimex.java_lsp.lsp;

import java.net.URI;

/**
 * Names a document by its uri.
 */
public class TextDocumentIdentifier {

    public URI uri;
}
