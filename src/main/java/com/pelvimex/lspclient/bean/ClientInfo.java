package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import c9.m_2;

import com.google.gson.annotations.SerializedName;

/**
 * Kept from code shrinking. Name and version start as empty strings, not null.
 */
@Keep
public final class ClientInfo {
    @SerializedName("name")
    private String name = "";
    @SerializedName("version")
    private String version = "";

    public final String getName() {
        return this.name;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setName(String str) {
        m_2.x("<set-?>", str);
        this.name = str;
    }

    public final void setVersion(String str) {
        m_2.x("<set-?>", str);
        this.version = str;
    }
}
