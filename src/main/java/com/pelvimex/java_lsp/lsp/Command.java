/*
 * Public-field holder for a title, a command identifier and JSON arguments; the empty constructor
 * leaves each of them null.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonArray;

public class Command {

    public String title;
    public String command;
    public JsonArray arguments;

    public Command() {
    }

    public Command(String title, String command, JsonArray arguments) {
        this.title = title;
        this.command = command;
        this.arguments = arguments;
    }
}
