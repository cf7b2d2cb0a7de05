package app.lsp.client;

import java.util.Map;

/**
 * Notification body for initialized whose params are a plain map.
 */
public final class InitializedNotification extends BasicRequestBody<Map<String, ? extends Object>> {

    public InitializedNotification() {
        super("initialized");
    }
}
