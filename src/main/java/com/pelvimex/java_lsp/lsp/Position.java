package com.pelvimex.java_lsp.lsp;

/**
 * Zero-based line and character offset in a document.
 */
public class Position {

    public int line;
    public int character;

    public Position() {
    }

    public Position(int line, int character) {
        this.line = line;
        this.character = character;
    }
}
