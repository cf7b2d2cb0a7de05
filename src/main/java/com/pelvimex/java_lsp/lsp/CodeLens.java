/*
 * Public-field holder that pairs a text range with a command and raw JSON data; the no-argument
 * constructor leaves all three null.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonArray;

public class CodeLens {

    public Range range;
    public Command command;
    public JsonArray data;

    public CodeLens() {
    }

    public CodeLens(Range range, Command command, JsonArray data) {
        this.range = range;
        this.command = command;
        this.data = data;
    }
}
