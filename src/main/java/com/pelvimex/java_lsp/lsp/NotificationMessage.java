/*
 * Holds a method name and JSON params, with no id field.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class NotificationMessage {

    public String method;
    public JsonElement params;

    public NotificationMessage() {}
}
