package com.pelvimex.java_lsp.lsp;

import j3.k_2;

/**
 * Clickable range in a document, and target holds the link destination.
 */
public class DocumentLink {

    public Range range;
    public String target;
    public k_2 data;
}
