/*
 * The constructor creates the settings LSPAny, and the field is final with only a getter, so this
 * one instance is kept.
 */
package com.pelvimex.lspclient.bean;

import com.google.gson.annotations.SerializedName;

public final class DidChangeConfigurationParams {
    @SerializedName("settings")
    private final LSPAny settings;

    public DidChangeConfigurationParams() {
        this.settings = new LSPAny();
    }

    public final LSPAny getSettings() {
        return this.settings;
    }
}
