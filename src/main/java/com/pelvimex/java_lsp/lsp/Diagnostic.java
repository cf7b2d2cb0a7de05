package com.pelvimex.java_lsp.lsp;

/**
 * A compiler message placed on a range. severity: 1 error, 2 warning, 3 information, 4 hint.
 */
public class Diagnostic {

    public Range range;
    public int severity;
    public String code;
    public String source;
    public String message;
}
