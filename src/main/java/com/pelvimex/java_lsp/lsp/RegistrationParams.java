/*
 * Holds a registration id, a method name and untyped JSON register options.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class RegistrationParams {

    public String id;
    public String method;
    public JsonElement registerOptions;

    public RegistrationParams() {
    }
}
