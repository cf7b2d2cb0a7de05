package com.pelvimex.java_lsp.lsp;

import j3.m_2;

/**
 * Settings the client pushes with a configuration-change notification.
 */
public class DidChangeConfigurationParams {

    public m_2 settings;

}
