package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import c9.Intrinsics;

import k3.b_2;

/**
 * Document and position go to the parent. context stays null until setContext is called, which LSP
 * permits.
 */
@Keep
public final class CompletionParams extends TextDocumentPositionParams {
    @b_2("context")
    private CompletionContext context;

    public CompletionParams(TextDocumentIdentifier textDocumentIdentifier, Position position) {
        super(textDocumentIdentifier, position);
        Intrinsics.x("textDocument", textDocumentIdentifier);
        Intrinsics.x("position", position);
    }

    public final CompletionContext getContext() {
        return this.context;
    }

    public final void setContext(CompletionContext completionContext) {
        this.context = completionContext;
    }
}
