/*
 * Location plus message text for related information; message starts as an empty string.
 */
package com.pelvimex.lspclient.bean;

import com.google.gson.annotations.SerializedName;

public final class DiagnosticRelatedInformation {
    @SerializedName("location")
    private Location location;
    @SerializedName("message")
    private String message = "";

}
