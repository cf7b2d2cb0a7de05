package com.pelvimex.java_lsp.lsp;

import j3.k_2;

/**
 * Command with a display title, a command identifier and its arguments.
 */
public class Command {

    public String title;
    public String command;
    public k_2 arguments;

    public Command() {
    }

    public Command(String title, String command, k_2 arguments) {
        this.title = title;
        this.command = command;
        this.arguments = arguments;
    }
}
