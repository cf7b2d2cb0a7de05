/*
 * Typed request for the textDocument/completion method; it sends CompletionParams under the given
 * id and expects a CompletionList.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;

public final class CompletionRequest extends RequestBodyWrapper<CompletionParams, CompletionList> {
    public CompletionRequest(int id) {
        super("textDocument/completion", id);
    }
}
