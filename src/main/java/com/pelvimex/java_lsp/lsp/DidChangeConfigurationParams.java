/*
 * Holds settings as untyped JSON, which is null until assigned.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class DidChangeConfigurationParams {

    public JsonElement settings;

}
