/*
 * Public-field holder for the startup input: process id, root as a path and as a URI, options,
 * trace setting and workspace folders.
 */
package com.pelvimex.java_lsp.lsp;

import com.google.gson.JsonElement;

import java.net.URI;
import java.util.List;

public class InitializeParams {

    public int processId;
    public String rootPath;
    public URI rootUri;
    public JsonElement initializationOptions;

    public String trace;
    public List<WorkspaceFolder> workspaceFolders;

}
