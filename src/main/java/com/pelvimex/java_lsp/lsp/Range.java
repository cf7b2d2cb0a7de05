package com.pelvimex.java_lsp.lsp;

/**
 * Text span from start to end, end exclusive.
 */
public class Range {

    public Position start;
    public Position end;

    public Range() {
    }

    public Range(Position start, Position end) {
        this.start = start;
        this.end = end;
    }
}
