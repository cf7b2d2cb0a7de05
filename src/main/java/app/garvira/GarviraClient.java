/*
 * Runs the inherited initialize handling for an initialize request and then marks the owning
 * LspClient as initialized.
 */
package app.garvira;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;

import app.lsp.client.LspRequest;
import app.lsp.client.RequestBodyWrapper;
import observer.AppConfig;

public final class GarviraClient extends AppConfig {
    public final LspClient owner;

    public GarviraClient(LspClient lspClient) {
        this.owner = lspClient;
    }

    @Override // observer.AppConfig
    public final void initialize(RequestBodyWrapper<InitializeParams, InitializeResult> requestBodyWrapper, LspRequest<InitializeResult> lspRequest) {
        super.initialize(requestBodyWrapper, lspRequest);
        // The flag is set only after the parent handling returns; if it throws, initialized keeps
        // its old value.
        owner.initialized = true;
    }
}
