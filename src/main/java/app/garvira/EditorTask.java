/*
 * Sends a language server completion request for a file position, or copies editor text to the
 * clipboard. The constructor used fixes kind: 0 for completion and 1 for copy. Both constructors
 * store their inputs in the same fields, so start and end hold the line and column in one case and
 * a text range in the other, and extra holds either the callback or the copied token.
 */
package app.garvira;

import app.completion2.LspCompletionCallback;
import app.editor.ui.EditorActionModeCallback;
import app.lsp.client.CompletionRequest;
import app.lsp.client.RequestBodyWrapper;
import kotlin.jvm.internal.Intrinsics;
import observer.AppConfig;
import android.content.ClipData;

import com.pelvimex.lspclient.bean.CompletionContext;
import com.pelvimex.lspclient.bean.CompletionParams;
import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.TextDocumentIdentifier;

import java.util.Objects;

public final class EditorTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;
    public final int start;
    public final int end;
    public final Object extra;

    public EditorTask(LspClient lspClient, String $filePath, int line, int column, LspCompletionCallback $callback) {
        this.kind = 0;
        this.target = lspClient;
        this.text = $filePath;
        this.start = line;
        this.end = column;
        this.extra = $callback;
    }

    public EditorTask(EditorActionModeCallback this$0, int start, int end, String $text, String $token) {
        this.kind = 1;
        this.target = this$0;
        this.start = start;
        this.end = end;
        this.text = $text;
        this.extra = $token;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LspClient this$0 = (LspClient) this.target;
                String filePath = this.text;
                int line = this.start;
                int column = this.end;
                AppConfig completionObserver = (AppConfig) this.extra;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(filePath, "$filePath");
                // Each request gets its own id from getAndIncrement; the response loop looks up
                // pendingRequests by that id to reach the callback set below.
                RequestBodyWrapper requestBody = new CompletionRequest(this$0.requestIdCounter.getAndIncrement());
                TextDocumentIdentifier textDocument = new TextDocumentIdentifier(LspClient.toFileUri(filePath));
                CompletionParams completionParams = new CompletionParams(textDocument, new Position(line, column));
                // Trigger kind 1 is the one LSP defines as invoked completion, that is, typed or
                // explicitly requested.
                completionParams.setContext(new CompletionContext(1));
                requestBody.setParamsAndMeasure(completionParams);
                // The callback is attached before sending, so it is already set when the request
                // goes out.
                requestBody.callback = completionObserver;
                this$0.sendPendingRequest(requestBody);
                return;
            }
            default: {
                EditorActionModeCallback actionModeCallback = (EditorActionModeCallback) this.target;
                int start = this.start;
                int end = this.end;
                String text = this.text;
                String $token = (String) this.extra;
                // A null callback throws NullPointerException before anything is copied.
                Objects.requireNonNull(actionModeCallback);
                // A copy of the whole text goes to the clipboard in the share format with the
                // editor's language; a part goes as plain text. Both carry the app's own label,
                // so ClipboardReflowDetector does not offer the app's copies back.
                if (start == 0 && end == text.length() && $token.length() == text.length()) {
                    ClipData resolvedToken = AppConfig.buildCodeClip(actionModeCallback.editor.getCurrentCodesLanguage(), text);
                    AppConfig.copyToClipboard(resolvedToken);
                    return;
                }
                // Example: text of 50 characters with range 0 to 50 and a token of 50 characters
                // takes the whole-text path above; any shorter range or token lands here.
                AppConfig.copyToClipboard(ClipData.newPlainText("____VIDE_COPY_CODE_LABEL____", $token));
                return;
            }
        }
    }
}
