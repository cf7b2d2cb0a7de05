package com.pelvimex.lspclient.bean;

import k3.b_2;

/**
 * message starts empty rather than null, and location stays null until filled.
 */
public final class DiagnosticRelatedInformation {
    @b_2("location")
    private Location location;
    @b_2("message")
    private String message = "";

}
