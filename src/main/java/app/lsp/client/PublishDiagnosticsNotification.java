package app.lsp.client;

import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;

/**
 * Incoming message whose payload is decoded as PublishDiagnosticsParams through the getResultClass
 * hook.
 */
public final class PublishDiagnosticsNotification extends LspRequest<PublishDiagnosticsParams> {

    @Override
    public final Class<PublishDiagnosticsParams> getResultClass() {
        return PublishDiagnosticsParams.class;
    }
}
