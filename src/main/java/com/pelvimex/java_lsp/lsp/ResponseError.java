package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * Error part of a response: numeric code, readable message and extra data.
 */
public class ResponseError {
    public ResponseError() {
    }

    public int code;
    public String message;
    public m_2 data;

}
