package app.lsp.client;

import com.pelvimex.lspclient.bean.InitializeResult;

/**
 * Message holder whose result is decoded as an InitializeResult.
 */
public final class InitializeResponse extends LspRequest<InitializeResult> {

    @Override
    public final Class<InitializeResult> getResultClass() {
        return InitializeResult.class;
    }
}
