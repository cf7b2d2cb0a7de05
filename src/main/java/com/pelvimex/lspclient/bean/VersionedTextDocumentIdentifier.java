package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A document uri with the version of the text a change applies to; versions increase with each
 * change.
 */
@Keep
public final class VersionedTextDocumentIdentifier extends TextDocumentIdentifier {

    @SerializedName("version")
    private int version;

    /**
     * The version starts at 0; set it to the version of the change before sending.
     */
    public VersionedTextDocumentIdentifier(final String uri) {
        super(uri);
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }
}
