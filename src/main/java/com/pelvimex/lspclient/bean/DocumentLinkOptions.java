/*
 * Adds a nullable resolveProvider flag to the inherited WorkDoneProgressOptions; null means unset,
 * and Gson's default settings leave it out of the output.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DocumentLinkOptions extends WorkDoneProgressOptions {
    @SerializedName("resolveProvider")
    private Boolean resolveProvider;

    public final Boolean getResolveProvider() {
        return this.resolveProvider;
    }

    public final void setResolveProvider(Boolean bool) {
        this.resolveProvider = bool;
    }
}
