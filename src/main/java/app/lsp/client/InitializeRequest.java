package app.lsp.client;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;

/**
 * Typed request for the initialize method; it sends InitializeParams under the given id and
 * expects an InitializeResult.
 */
public final class InitializeRequest extends RequestBodyWrapper<InitializeParams, InitializeResult> {

    public InitializeRequest(int id) {
        super("initialize", id);
    }
}
