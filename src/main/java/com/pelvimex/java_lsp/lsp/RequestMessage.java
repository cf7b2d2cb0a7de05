package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * Request message. The id is a String here, unlike the Integer in Message.
 */
public class RequestMessage {

    public String id;
    public String method;
    public m_2 params;

    public RequestMessage() {}
}
