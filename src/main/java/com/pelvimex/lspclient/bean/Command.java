/*
 * Command with a title, a command id and an argument list, which the constructor sets to two empty
 * strings and an empty linked list. The fields are final and have no setters, so after
 * construction only Gson's reflective parsing writes them.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Command {
    @SerializedName("title")
    private final String title;
    @SerializedName("command")
    private final String command;
    @SerializedName("arguments")
    private final List<LSPAny> arguments;

    public Command() {
        this.title = "";
        this.command = "";
        this.arguments = new LinkedList();
    }

    /**
     * Returns the stored list itself rather than a copy, so changes to it show up in this object.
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
