/*
 * Response holding a string id, a JSON result and an error object; all can be null.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

public class ResponseMessage {

    public String id;
    public JsonElement result;
    public ResponseError error;

    public ResponseMessage() {
    }

}
