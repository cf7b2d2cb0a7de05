package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import c9.Intrinsics;

import k3.b_2;

/**
 * Kept from code shrinking. Name and version start as empty strings, not null.
 */
@Keep
public final class ClientInfo {
    @b_2("name")
    private String name = "";
    @b_2("version")
    private String version = "";

    public final String getName() {
        return this.name;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setName(String str) {
        Intrinsics.x("<set-?>", str);
        this.name = str;
    }

    public final void setVersion(String str) {
        Intrinsics.x("<set-?>", str);
        this.version = str;
    }
}
