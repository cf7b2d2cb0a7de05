/*
 * Holds one text document identifier, which is null until setTextDocument assigns it; the setter
 * does not reject null.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DidCloseTextDocumentParams {
    @SerializedName("textDocument")
    private TextDocumentIdentifier textDocument;

    public final TextDocumentIdentifier getTextDocument() {
        return this.textDocument;
    }

    public final void setTextDocument(TextDocumentIdentifier textDocumentIdentifier) {
        this.textDocument = textDocumentIdentifier;
    }
}
