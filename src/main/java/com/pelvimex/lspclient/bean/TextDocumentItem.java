/*
 * Describes a whole document to be sent as JSON: its uri, language identifier, version number and
 * full text, each under the key of the same name.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class TextDocumentItem {

    @SerializedName("languageId")
    private String languageId;

    @SerializedName("text")
    private String text;

    @SerializedName("uri")
    private String uri;

    /**
     * A plain int, so Gson always writes it, even when it is 0.
     */
    @SerializedName("version")
    private int version;

    /**
     * The argument order is uri, languageId, version, text, unlike the field order above; swapping
     * the two leading strings still compiles, so check call sites when changing it.
     */
    public TextDocumentItem(final String uri, final String languageId, final int version,
                            final String text) {
        super();
        this.uri = uri;
        this.languageId = languageId;
        this.version = version;
        this.text = text;
    }

    public final String getLanguageId() {
        return this.languageId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUri() {
        return this.uri;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setLanguageId(final String languageId) {
        this.languageId = languageId;
    }

    public final void setText(final String text) {
        this.text = text;
    }

    public final void setUri(final String uri) {
        this.uri = uri;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }
}
