/*
 * Carries the folder changes of a workspace/didChangeWorkspaceFolders notification as one event
 * holding the added and removed folder lists.
 */
package com.pelvimex.java_lsp.lsp;

import java.util.List;

/**
 * Parameters of workspace/didChangeWorkspaceFolders.
 */
public class DidChangeWorkspaceFoldersParams {

    public WorkspaceFoldersChangeEvent event;

    public static class WorkspaceFoldersChangeEvent {
        public List<WorkspaceFolder> added;
        public List<WorkspaceFolder> removed;
    }
}
