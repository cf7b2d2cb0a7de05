/*
 * Message holder whose result is decoded as a CompletionList.
 */
package app.lsp.client;

import com.pelvimex.lspclient.bean.CompletionList;

public final class CompletionResponse extends LspRequest<CompletionList> {
    @Override
    public final Class<CompletionList> getResultClass() {
        return CompletionList.class;
    }
}
