package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * Notification message: a method and params with no id, so it gets no reply.
 */
public class NotificationMessage {

    public String method;
    public m_2 params;

    public NotificationMessage() {}
}
