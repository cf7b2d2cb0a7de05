/*
 * Sends a language-server open-document notification for one file and records it as open. run()
 * returns early if the file is already open, the path fails the file-path check, or the client is
 * not running. Content given as null is read from the file.
 */
package app.garvira;

import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;
import com.pelvimex.lspclient.bean.TextDocumentItem;

import app.lsp.client.BasicRequestBody;
import app.lsp.client.DidOpenTextDocumentNotification;

import kotlin.jvm.internal.Intrinsics;

import util.FileUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class OpenDocumentTask implements Runnable {
    public final LspClient owner;
    public final String filePath;
    public final String languageId;
    public final String fileContent;

    @Override
    public final void run() {
        LspClient lspClient = this.owner;
        String filePath = this.filePath;
        String languageId = this.languageId;
        String fileContent = this.fileContent;
        Intrinsics.checkNotNullParameter(lspClient, "this$0");
        Intrinsics.checkNotNullParameter(filePath, "$fileAbsolutePath");
        Intrinsics.checkNotNullParameter(languageId, "$languageId");
        // Checking isDocumentOpen first keeps a second open notification from being sent for the
        // same file.
        if (lspClient.isDocumentOpen(filePath) || !FileUtils.isFilePath(filePath) || !lspClient.running) {
            return;
        }
        BasicRequestBody<DidOpenTextDocumentParams> requestBody = new DidOpenTextDocumentNotification();
        String coreUri = LspClient.toFileUri(filePath);
        if (fileContent == null) {
            fileContent = FileUtils.readTextFile(filePath);
        }
        Intrinsics.checkNotNullExpressionValue(fileContent, "fileContent ?: FileUtils\u2026romFile(fileAbsolutePath)");
        // Version 1 is used for the first open of a document.
        TextDocumentItem item = new TextDocumentItem(coreUri, languageId, 1, fileContent);
        requestBody.setParamsAndMeasure(new DidOpenTextDocumentParams(item));
        // The document is recorded under its file URI with version 1 only when sendRequest returns
        // true.
        if (lspClient.sendRequest(requestBody)) {
            lspClient.openDocuments.put(LspClient.toFileUri(filePath), new AtomicInteger(1));
        }
    }

    public OpenDocumentTask(LspClient lspClient, String str, String str2, String str3) {
        this.owner = lspClient;
        this.filePath = str;
        this.languageId = str2;
        this.fileContent = str3;
    }
}
