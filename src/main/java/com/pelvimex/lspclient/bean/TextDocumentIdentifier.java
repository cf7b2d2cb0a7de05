/*
 * Names a document by its uri alone; TextDocumentPositionParams pairs it with a Position, and the
 * class is left open to subclassing.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextDocumentIdentifier {

    @SerializedName("uri")
    private String uri;

    public TextDocumentIdentifier(final String uri) {
        super();
        this.uri = uri;
    }

    public final String getUri() {
        return this.uri;
    }

    public final void setUri(final String uri) {
        this.uri = uri;
    }

}
