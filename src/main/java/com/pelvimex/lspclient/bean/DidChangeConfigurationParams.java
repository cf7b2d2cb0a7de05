package com.pelvimex.lspclient.bean;

import k3.b_2;

/**
 * settings is final and never null; fill it through getSettings.
 */
public final class DidChangeConfigurationParams {
    @b_2("settings")
    private final LSPAny settings;

    public DidChangeConfigurationParams() {
        this.settings = new LSPAny();
    }

    public final LSPAny getSettings() {
        return this.settings;
    }
}
