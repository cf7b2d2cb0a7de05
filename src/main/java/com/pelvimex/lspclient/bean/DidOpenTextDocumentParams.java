package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import c9.Intrinsics;

import k3.b_2;

/**
 * The opened document is fixed at construction: the field is final with no setter.
 */
@Keep
public final class DidOpenTextDocumentParams {
    @b_2("textDocument")
    private final TextDocumentItem textDocument;

    public DidOpenTextDocumentParams(TextDocumentItem textDocumentItem) {
        Intrinsics.x("textDocumentItem", textDocumentItem);
        this.textDocument = textDocumentItem;
    }

    public final TextDocumentItem getTextDocument() {
        return this.textDocument;
    }
}
