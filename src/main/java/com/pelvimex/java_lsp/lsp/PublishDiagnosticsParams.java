/*
 * Bundles one document's diagnostics with its uri and the version they belong to.
 */
package com.pelvimex.java_lsp.lsp;

import java.net.URI;
import java.util.List;

/**
 * Parameters of the textDocument/publishDiagnostics notification.
 */
public class PublishDiagnosticsParams {

    public URI uri;
    public List<Diagnostic> diagnostics;
    public int version;

    public PublishDiagnosticsParams() {
    }

    /**
     * Keeps the given list itself rather than a copy; the no-argument constructor leaves version
     * at 0.
     */
    public PublishDiagnosticsParams(URI uri, List<Diagnostic> diagnostics, int version) {
        this.uri = uri;
        this.diagnostics = diagnostics;
        this.version = version;
    }
}
