package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import java.util.LinkedList;
import java.util.List;

import k3.b_2;

/**
 * Fields are final with no setters, and the defaults keep all three non-null.
 */
@Keep
public final class Command {
    @b_2("title")
    private final String title;
    @b_2("command")
    private final String command;
    @b_2("arguments")
    private final List<LSPAny> arguments;

    public Command() {
        this.title = "";
        this.command = "";
        this.arguments = new LinkedList();
    }

    /**
     * Returns the stored list itself, so changes to it affect this command.
     */
    public final List<LSPAny> getArguments() {
        return this.arguments;
    }

    public final String getCommand() {
        return this.command;
    }

    public final String getTitle() {
        return this.title;
    }
}
