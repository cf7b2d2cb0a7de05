/*
 * Gson-mapped client name and version, both starting as empty strings, with @Keep so code
 * shrinking leaves the class in place. The setters run Kotlin null checks, so neither field can be
 * set to null through them.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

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
        // Throws NullPointerException on null, which keeps name non-null through this path.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public final void setVersion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.version = str;
    }
}
