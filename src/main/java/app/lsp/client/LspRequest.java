package app.lsp.client;

import com.pelvimex.lspclient.protocol.RequestResponseBody;

/**
 * Base for incoming messages; each subclass names the class that its response body's result is
 * decoded into.
 */
public abstract class LspRequest<T> {

    /**
     * Mode 0 makes this buffer hold only the content-type string, not bytes.
     */
    public final DynamicBuffer buffer = new DynamicBuffer(0, 0);
    public RequestResponseBody<T> response = new RequestResponseBody<>();

    public abstract Class<T> getResultClass();
}
