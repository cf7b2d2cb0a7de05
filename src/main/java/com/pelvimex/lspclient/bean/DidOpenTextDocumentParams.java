/*
 * Wraps the TextDocumentItem given to the constructor, which throws on null. The field is final
 * and has no setter, so the item stays fixed after construction.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DidOpenTextDocumentParams {
    @SerializedName("textDocument")
    private final TextDocumentItem textDocument;

    public DidOpenTextDocumentParams(TextDocumentItem textDocumentItem) {
        Intrinsics.checkNotNullParameter(textDocumentItem, "textDocumentItem");
        this.textDocument = textDocumentItem;
    }

    public final TextDocumentItem getTextDocument() {
        return this.textDocument;
    }
}
