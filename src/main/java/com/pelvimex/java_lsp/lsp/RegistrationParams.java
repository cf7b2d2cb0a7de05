package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * One capability registration: its id, method and method-specific options.
 */
public class RegistrationParams {

    public String id;
    public String method;
    public m_2 registerOptions;

    public RegistrationParams() {
    }
}
