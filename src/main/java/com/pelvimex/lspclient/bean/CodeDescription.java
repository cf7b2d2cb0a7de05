package com.pelvimex.lspclient.bean;

import k3.b_2;

/**
 * href starts as an empty string rather than null.
 */
public final class CodeDescription {
    @b_2("href")
    private String href = "";

}
