/*
 * Holds a link's text range, its target string and raw JSON data.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonArray;

public class DocumentLink {

    public Range range;
    public String target;
    public JsonArray data;
}
