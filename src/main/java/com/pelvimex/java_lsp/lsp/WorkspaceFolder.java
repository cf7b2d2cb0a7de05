package com.pelvimex.java_lsp.lsp;

import java.net.URI;

/**
 * A workspace root folder and its name.
 */
public class WorkspaceFolder {

    public URI uri;
    public String name;
}
