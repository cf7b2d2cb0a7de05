package com.pelvimex.java_lsp.lsp;

/**
 * Text with its kind, "plaintext" or "markdown".
 */
public class MarkupContent {

    public String kind;
    public String value;
}
