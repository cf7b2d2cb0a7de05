package com.pelvimex.java_lsp.lsp;

/**
 * Replaces the text in range by newText.
 */
public class TextEdit {

    public Range range;
    public String newText;

    public TextEdit() {
    }

    public TextEdit(Range range, String newText) {
        this.range = range;
        this.newText = newText;
    }
}
