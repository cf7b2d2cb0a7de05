package com.pelvimex.java_lsp.lsp;

/**
 * One change: the range replaced and its length, or no range for the whole text.
 */
public class TextDocumentContentChangeEvent {

    public Range range;
    public Integer rangeLength;
    public String text;
}
