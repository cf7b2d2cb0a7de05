/*
 * Holds jsonrpc, id, method and params, all optional; id is an Integer, so it can stay null.
 * toString prints all four fields and shows null for unset ones.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class Message {

    public String jsonrpc;
    public Integer id;
    public String method;
    public JsonElement params;

    public Message() {
    }

    @Override
    public final String toString() {
        return "jsonrpc = [" + jsonrpc + "], id = [" + id + "], method = [" + method + "], params = [" + params + "]";
    }
}
