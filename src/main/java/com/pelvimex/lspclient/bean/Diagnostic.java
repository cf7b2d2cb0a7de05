package com.pelvimex.lspclient.bean;

import java.util.List;

import k3.b_2;

/**
 * range starts as a fresh Range, never null by default. severity is an int, so 0 means unset,
 * since LSP severities run from 1 to 4.
 */
public final class Diagnostic {
    @b_2("range")
    private Range range = new Range();
    @b_2("severity")
    private int severity;
    @b_2("code")
    private String code;
    @b_2("codeDescription")
    private CodeDescription codeDescription;
    @b_2("source")
    private String source;
    @b_2("message")
    private String message;
    @b_2("tags")
    private List<Integer> tags;
    @b_2("relatedInformation")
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
