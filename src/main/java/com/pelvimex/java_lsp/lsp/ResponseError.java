/*
 * Error payload holding an integer code, message text and optional JSON data.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class ResponseError {
    public ResponseError() {
    }

    public int code;
    public String message;
    public JsonElement data;

}
