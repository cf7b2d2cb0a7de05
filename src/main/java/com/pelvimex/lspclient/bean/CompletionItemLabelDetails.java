/*
 * Optional extra text for a completion label, made of a detail string and a description string;
 * both are null until set or parsed.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class CompletionItemLabelDetails {
    @SerializedName("detail")
    private String detail;
    @SerializedName("description")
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
