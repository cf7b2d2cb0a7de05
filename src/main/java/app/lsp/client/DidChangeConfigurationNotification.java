/*
 * Notification body for workspace/didChangeConfiguration that carries DidChangeConfigurationParams
 * and takes no request id.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.DidChangeConfigurationParams;

public final class DidChangeConfigurationNotification extends BasicRequestBody<DidChangeConfigurationParams> {

    public DidChangeConfigurationNotification() {
        super("workspace/didChangeConfiguration");
    }
}
