/*
 * Completion request parameters: a document identifier and a cursor position handed to
 * TextDocumentPositionParams, plus an optional context that stays null until setContext is called.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionParams extends TextDocumentPositionParams {
    @SerializedName("context")
    private CompletionContext context;

    public CompletionParams(TextDocumentIdentifier textDocumentIdentifier, Position position) {
        super(textDocumentIdentifier, position);
        // These checks run after super has already received the arguments, but a null still throws
        // here before the object is returned.
        Intrinsics.checkNotNullParameter(textDocumentIdentifier, "textDocument");
        Intrinsics.checkNotNullParameter(position, "position");
    }

    public final CompletionContext getContext() {
        return this.context;
    }

    public final void setContext(CompletionContext completionContext) {
        this.context = completionContext;
    }
}
