package com.pelvimex.java_lsp.lsp;

import j3.p_2;

/**
 * Reply to initialize, carrying the server's capabilities.
 */
public class InitializeResult {
    public p_2 capabilities;

    public InitializeResult() {
    }

    public InitializeResult(p_2 capabilities) {
        this.capabilities = capabilities;
    }
}
