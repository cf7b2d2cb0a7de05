package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import k3.b_2;

/**
 * textDocument is null until setTextDocument is called. Kept from shrinking.
 */
@Keep
public final class DidCloseTextDocumentParams {
    @b_2("textDocument")
    private TextDocumentIdentifier textDocument;

    public final TextDocumentIdentifier getTextDocument() {
        return this.textDocument;
    }

    public final void setTextDocument(TextDocumentIdentifier textDocumentIdentifier) {
        this.textDocument = textDocumentIdentifier;
    }
}
