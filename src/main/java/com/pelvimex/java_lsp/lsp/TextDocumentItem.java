package com.pelvimex.java_lsp.lsp;

import java.net.URI;

/**
 * A document as opened by the client: uri, language, version and full text.
 */
public class TextDocumentItem {

    public URI uri;
    public String languageId;
    public int version;
    public String text;
}
