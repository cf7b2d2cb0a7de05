package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * Response message. Per JSON-RPC, a response carries either a result or an error.
 */
public class ResponseMessage {

    public String id;
    public m_2 result;
    public ResponseError error;

    public ResponseMessage() {
    }

}
