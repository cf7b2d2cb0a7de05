package app.garvira;

import com.pelvimex.lspclient.bean.DidOpenTextDocumentParams;
import com.pelvimex.lspclient.bean.TextDocumentItem;

import app.lsp.client.BasicRequestBody;
import app.lsp.client.DidOpenTextDocumentNotification;

import c9.m_2;

import util.FileUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends didOpen for a path at most once while the client is running.
 */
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
        m_2.x("this$0", lspClient);
        m_2.x("$fileAbsolutePath", filePath);
        m_2.x("$languageId", languageId);
        // Skips a path that is already open, is not a file path, or belongs to a stopped client.
        if (lspClient.isDocumentOpen(filePath) || !FileUtils.isFilePath(filePath) || !lspClient.running) {
            return;
        }
        BasicRequestBody<DidOpenTextDocumentParams> requestBody = new DidOpenTextDocumentNotification();
        String coreUri = LspClient.toFileUri(filePath);
        // Null content is read from disk. An empty string is sent as is.
        if (fileContent == null) {
            fileContent = FileUtils.readTextFile(filePath);
        }
        m_2.w("fileContent ?: FileUtils\u2026romFile(fileAbsolutePath)", fileContent);
        TextDocumentItem item = new TextDocumentItem(coreUri, languageId, 1, fileContent);
        requestBody.setParamsAndMeasure(new DidOpenTextDocumentParams(item));
        if (lspClient.sendRequest(requestBody)) {
            // The path is recorded as open only after a successful send, keyed by its file URI
            // with the counter at 1, matching version 1. A failed send leaves it closed so a later
            // task can retry.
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
