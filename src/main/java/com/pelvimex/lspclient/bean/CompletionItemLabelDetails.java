package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import k3.b_2;

/**
 * Per LSP, detail follows the label directly and description comes after it. Both may be null.
 */
@Keep
public final class CompletionItemLabelDetails {
    @b_2("detail")
    private String detail;
    @b_2("description")
    private String description;

    public final String getDescription() {
        return this.description;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setDetail(String str) {
        this.detail = str;
    }
}
