/*
 * Bundles a TextDocumentIdentifier and a Position under the textDocument and position keys; the
 * class is not final, so other request parameter types can extend it and inherit both keys.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A parameter literal used in requests to pass a text document and a position
 * inside that document.
 */
@Keep
public class TextDocumentPositionParams {

    @SerializedName("textDocument")
    private TextDocumentIdentifier textDocument;

    @SerializedName("position")
    private Position position;

    public TextDocumentPositionParams(final TextDocumentIdentifier textDocument,
                                      final Position position) {
        // Keeps the given references without copying or null checks; mutating the Position or
        // identifier afterwards changes what is serialized, and a null field is left out under
        // Gson's default settings.
        super();
        this.textDocument = textDocument;
        this.position = position;
    }

    public final Position getPosition() {
        return this.position;
    }

    public final TextDocumentIdentifier getTextDocument() {
        return this.textDocument;
    }

    public final void setPosition(final Position position) {
        this.position = position;
    }

    public final void setTextDocument(final TextDocumentIdentifier textDocument) {
        this.textDocument = textDocument;
    }

}
