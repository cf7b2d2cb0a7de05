package com.pelvimex.java_lsp.lsp;

import j3.k_2;

/**
 * Code lens: the range it annotates plus the command to run.
 */
public class CodeLens {

    public Range range;
    public Command command;
    public k_2 data;

    public CodeLens() {
    }

    public CodeLens(Range range, Command command, k_2 data) {
        this.range = range;
        this.command = command;
        this.data = data;
    }
}
