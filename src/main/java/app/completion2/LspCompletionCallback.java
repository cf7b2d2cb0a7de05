/*
 * Receives a language-server completion response for one CompleteTask, converts each item through
 * the owning completer's acceptItem and createCompletionItem, and appends the results to the list
 * that requestLspCompletions returns. Both the success and the failure callbacks count down the
 * latch, which releases the task thread waiting on it for up to five seconds.
 */
package app.completion2;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.lsp.client.LspRequest;
import app.lsp.client.RequestBodyWrapper;
import observer.AppConfig;

// 文件路径 app/completion2/LspCompletionCallback.java

public final class LspCompletionCallback extends AppConfig {
    public final CountDownLatch latch;
    public final String editingWord;
    /**
     * The same list object that requestLspCompletions returns, filled here before the latch is
     * released.
     */
    public final List<CompleteItem> completionItems;
    public final BasicCodeCompleter.CompleteTask owner;

    public LspCompletionCallback(
            BasicCodeCompleter.CompleteTask owner
            , CountDownLatch latch
            , String editingWord
            , ArrayList<CompleteItem> completionItems
    ) {

        this.owner = owner;

        this.latch = latch;
        this.editingWord = editingWord;
        this.completionItems = completionItems;
    }

    @Override
    public void onRequestFailed(RequestBodyWrapper<CompletionParams, CompletionList> request, LspRequest<CompletionList> response) {
        super.onRequestFailed(request, response);
        // Releasing the latch on failure lets the waiting task return its empty list at once
        // instead of waiting out the timeout.
        latch.countDown();
    }

    @Override
    public void onCompletionReceived(RequestBodyWrapper<CompletionParams, CompletionList> request, LspRequest<CompletionList> response) {
        super.onCompletionReceived(request, response);
        CompletionList result = response.response.getParams();
        // A null result adds nothing, but the latch is still released below.
        if (result != null) {
            for (CompletionItem item : result.getItems()) {
                if (this.owner.completer.acceptItem(item)) {
                    CompleteItem completionItem = this.owner.completer.createCompletionItem(editingWord, item);
                    if (completionItem != null) {
                        completionItems.add(completionItem);
                    }
                }
            }
        }
        latch.countDown();
    }
}
