/*
 * Request made of a string id, a method name and JSON params.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class RequestMessage {

    public String id;
    public String method;
    public JsonElement params;

    public RequestMessage() {}
}
