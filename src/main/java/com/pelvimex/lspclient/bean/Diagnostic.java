/*
 * Gson-mapped diagnostic holding a range, a severity number, a code, a description link, a source,
 * a message, tags and related information. Only message, range and severity have getters.
 */
package com.pelvimex.lspclient.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class Diagnostic {
    /**
     * Starts as a new Range, so getRange returns an object even when the JSON has no range key.
     */
    @SerializedName("range")
    private Range range = new Range();
    /**
     * Is 0 when the JSON has no severity.
     */
    @SerializedName("severity")
    private int severity;
    @SerializedName("code")
    private String code;
    @SerializedName("codeDescription")
    private CodeDescription codeDescription;
    @SerializedName("source")
    private String source;
    @SerializedName("message")
    private String message;
    @SerializedName("tags")
    private List<Integer> tags;
    @SerializedName("relatedInformation")
    private List<DiagnosticRelatedInformation> relatedInformation;

    public final String getMessage() {
        return this.message;
    }

    public final Range getRange() {
        return this.range;
    }

    public final int getSeverity() {
        return this.severity;
    }
}
