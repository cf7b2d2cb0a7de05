/*
 * Wraps a capabilities JSON object; the empty constructor leaves it null.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonObject;

public class InitializeResult {
    public JsonObject capabilities;

    public InitializeResult() {
    }

    public InitializeResult(JsonObject capabilities) {
        this.capabilities = capabilities;
    }
}
