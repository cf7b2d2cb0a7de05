/*
 * Declares the handlers a server implements. LspServerLauncher.dispatch decodes each message's
 * params with Gson into the matching type and calls one of these methods on its serving thread,
 * one message at a time, so an implementation sees the calls in the order the client sent them.
 */
package app.talsavik;

import com.pelvimex.java_lsp.lsp.CompletionList;
import com.pelvimex.java_lsp.lsp.DidChangeConfigurationParams;
import com.pelvimex.java_lsp.lsp.DidChangeTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidChangeWorkspaceFoldersParams;
import com.pelvimex.java_lsp.lsp.DidCloseTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidOpenTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidSaveTextDocumentParams;
import com.pelvimex.java_lsp.lsp.InitializeParams;
import com.pelvimex.java_lsp.lsp.InitializeResult;
import com.pelvimex.java_lsp.lsp.TextDocumentPositionParams;

import java.util.Optional;

/**
 * The server side of the language server protocol: one method per request or notification that
 * LspServerLauncher dispatches from a connection.
 */
public abstract class LanguageServerBase {

    /**
     * The returned object is serialised by Gson as the result of the initialize request.
     */
    public abstract InitializeResult initialize2(InitializeParams params);

    public abstract void initialized2();

    /**
     * Exit comes later as its own message and stops the launcher without reaching the server.
     */
    public abstract void shutdown2();

    public abstract void didOpenTextDocument2(DidOpenTextDocumentParams params);

    public abstract void didChangeTextDocument2(DidChangeTextDocumentParams params);

    public abstract void didCloseTextDocument2(DidCloseTextDocumentParams params);

    public abstract void didSaveTextDocument2(DidSaveTextDocumentParams params);

    public abstract void didChangeConfiguration2(DidChangeConfigurationParams params);

    public abstract void didChangeWorkspaceFolders2(DidChangeWorkspaceFoldersParams params);

    /**
     * The list inside the Optional is written back as the request's result, and an empty Optional
     * as null.
     */
    public abstract Optional<CompletionList> completion2(TextDocumentPositionParams params);
}
