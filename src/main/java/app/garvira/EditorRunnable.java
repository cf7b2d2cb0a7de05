/*
 * Groups five deferred editor actions behind one Runnable whose kind selects the case and whose
 * three captured objects are cast to what that case needs. Kind 0 sends the whole new text of an
 * open document to the language server and raises its version only after a successful send. Kind 1
 * writes a blank's answer into the fill-in text, and kind 2 swaps the symbol board's symbols if
 * the editor's language has not changed. Kind 3 turns a publishDiagnostics notification into error
 * spans, a clickable description text and a grammar status, and any other kind passes an HTTP
 * response to its callback. Spans added in kind 3 are recorded so the highlight callback in
 * EditorCallbackRunnable can set them again.
 */
package app.garvira;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import app.download.BaseCallback;

import app.completion.CppLanguage;
import app.completion.FirstLanguageHighlighter;

import com.pelvimex.lspclient.bean.Diagnostic;
import com.pelvimex.lspclient.bean.DidChangeTextDocumentParams;
import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.pelvimex.lspclient.bean.VersionedTextDocumentIdentifier;
import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import c9.m_2;

import app.compile.Language;
import app.compile.ResultDispatch;

import app.editor.diagnostics.DiagnosticBackgroundSpan;
import app.editor.diagnostics.DiagnosticForegroundSpan;
import app.editor.diagnostics.DiagnosticUnderlineSpan;
import app.editor.diagnostics.EditorDeferredAction;
import app.editor.diagnostics.LspDiagnosticHandler;

import app.editor.ui.CodeEditorEventHandler;

import app.editor3.CodeEditorView2;

import app.fillblank.FillBlankLayout;

import app.highlight.EmptyHighlightRules;

import app.highlight.HighlightStyle;

import okhttp3.Call;
import okhttp3.Response;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javacompletion.JavaLanguage;

import app.editor4.Project;

import app.lsp.client.DidChangeTextDocumentNotification;
import app.lsp.client.BasicRequestBody;
import app.lsp.client.LspRequest;

import completion.PythonCompletionConfig;

import app.span.SpanRange;
import app.span.LinkSpanKt;

/**
 * Runs one of several deferred editor actions; {@code kind} selects the action
 * and the three objects carry its captured values.
 */
public final class EditorRunnable implements Runnable {
    /**
     * 0 to 3 select a case; any other value runs the HTTP response branch.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;

    @Override
    public final void run() {
        // Only kind 3 uses this: it starts true and is cleared once an error diagnostic passes the
        // bounds check, which decides between ACCEPT and ERRORS.
        boolean accepted = true;
        switch (this.kind) {
            case 0: {
                // Sends a full-text didChange notification for an opened document
                LspClient client = (LspClient) this.target;
                String fileAbsolutePath = (String) this.data;
                String newText = (String) this.extra;
                if (client.initialized) {
                    String uri = LspClient.toFileUri(fileAbsolutePath);
                    // A version counter exists only for documents recorded as open under this URI;
                    // null here means no change is sent.
                    AtomicInteger version = (AtomicInteger) client.openDocuments.get(uri);
                    if (version != null) {
                        VersionedTextDocumentIdentifier identifier = new VersionedTextDocumentIdentifier(uri);
                        // The notification carries the next version while the counter stays put.
                        // Example: counter 4 sends version 5; a successful send raises the counter
                        // to 5, a failed one leaves 4, so the next change sends 5 again.
                        identifier.setVersion(version.get() + 1);
                        DidChangeTextDocumentParams params = new DidChangeTextDocumentParams(identifier);
                        params.fullChange(newText);
                        BasicRequestBody<DidChangeTextDocumentParams> notification =
                                new DidChangeTextDocumentNotification();
                        notification.setParamsAndMeasure(params);
                        if (client.sendRequest(notification)) {
                            version.incrementAndGet();
                        }
                    }
                }
                return;
            }
            case 1: {
                FillBlankLayout layout = (FillBlankLayout) this.target;
                FillBlankLayout.BlankInfo blankSpanInfo = (FillBlankLayout.BlankInfo) this.data;
                FillBlankLayout.BlankView view = (FillBlankLayout.BlankView) this.extra;
                Editable editable = layout.textShowView.getEditableText();
                // Without an editable text nothing is written.
                if (editable != null) {
                    int start = blankSpanInfo.getStart();
                    int style = view.style;
                    // The replaced range is narrowed by style characters at each end. Example:
                    // start 10, end 20 and style 1 replace offsets 11 up to 19, keeping the outer
                    // character on each side.
                    editable.replace(start + style, blankSpanInfo.getEnd() - style, view.getTextString());
                }
                return;
            }
            case 2: {
                CodeEditorEventHandler handler = (CodeEditorEventHandler) this.target;
                Language language = (Language) this.data;
                List newSymbolList = (List) this.extra;
                CodesEditor currentEditor = handler.editor;
                // New symbols are dropped when the editor now shows a different language than the
                // one they were built for; with no editor the captured language is compared
                // against null.
                if (Objects.equals(currentEditor == null ? null : currentEditor.getCurrentCodesLanguage(), language)) {
                    CodesEditor codesEditor = handler.editor;
                    if (codesEditor != null) {
                        SymbolBoardView symbolBoardView = codesEditor.getSymbolBoardView();
                        if (symbolBoardView != null) {
                            symbolBoardView.setSymbols(newSymbolList);
                        }
                    }
                }
                return;
            }
            case 3: {
                // Marks error diagnostics in the editor and builds their description text
                LspDiagnosticHandler handler = (LspDiagnosticHandler) this.target;
                String fileUriStr = (String) this.data;
                LspRequest notification = (LspRequest) this.extra;
                // A notification without params is treated like an empty diagnostic list.
                PublishDiagnosticsParams params = (PublishDiagnosticsParams) notification.response.getParams();
                List<Diagnostic> diagnostics;
                if (params == null) {
                    diagnostics = null;
                } else {
                    diagnostics = params.getDiagnostics();
                }
                // Old diagnostics are cleared first, so an empty or missing list leaves no marks
                // and the status ends up ACCEPT.
                handler.clearDiagnostics();

                if (diagnostics != null && !diagnostics.isEmpty()) {
                    for (Diagnostic d : diagnostics) {
                        // Only severity 1 diagnostics are marked or described; all others are
                        // skipped.
                        if (d.getSeverity() == 1) {
                            Project lspClient = handler.lspClient;
                            Language language;
                            if (lspClient == null) {
                                language = null;
                            } else {
                                language = lspClient.getLanguage();
                            }
                            if (language == null) {
                                // Without a project, or when the project reports no language, the
                                // default language picks the style.
                                language = Language.defaultLanguage;
                            }

                            // A fresh rules object is built for each error only to read its style
                            // settings; a language not listed here falls back to empty rules.
                            HighlightStyle highlightStyle = (language == Language.LANGUAGE_C
                                    ? new FirstLanguageHighlighter()
                                    : language == Language.LANGUAGE_CPP ? new CppLanguage()
                                    : language == Language.LANGUAGE_JAVA ? new JavaLanguage()
                                    : language == Language.LANGUAGE_PYTHON ? new PythonCompletionConfig()
                                    : new EmptyHighlightRules()).settings;

                            CodeEditorView2 cod = handler.codeEditor.getRealCodeEditorView();
                            Editable editableText = cod.getEditable();
                            // LSP line and character positions are turned into absolute offsets in
                            // the editable text.
                            int startOffset = cod.getOffsetInLine(d.getRange().getStart().getLine(),
                                    d.getRange().getStart().getCharacter());
                            int endOffset = cod.getOffsetInLine(d.getRange().getEnd().getLine(),
                                    d.getRange().getEnd().getCharacter());

                            // Offsets must lie within the text. When they don't, or the editable
                            // or style is missing, the diagnostic adds neither spans nor
                            // description text and does not change the status.
                            if (editableText != null && highlightStyle != null && startOffset >= 0
                                    && endOffset <= editableText.length()) {
                                // An empty or reversed range gets no spans but still produces a
                                // description entry.
                                if (startOffset < endOffset) {
                                    CharacterStyle highlightSpan;
                                    if (d.getSeverity() == 1) {
                                        highlightSpan = new DiagnosticForegroundSpan(highlightStyle.getErrorColor());
                                    } else {
                                        highlightSpan = new DiagnosticBackgroundSpan(
                                                highlightStyle.getWarningBackgroundColor());
                                    }
                                    DiagnosticUnderlineSpan diagnosticUnderlineSpan = new DiagnosticUnderlineSpan();
                                    editableText.setSpan(highlightSpan, startOffset, endOffset,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // Each span is recorded with its range so it can be set again
                                    // after a highlight pass replaces spans.
                                    handler.diagnosticSpans.add(new SpanRange(highlightSpan, startOffset, endOffset));
                                    editableText.setSpan(diagnosticUnderlineSpan, startOffset, endOffset,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    handler.diagnosticSpans.add(
                                            new SpanRange(diagnosticUnderlineSpan, startOffset, endOffset));
                                }

                                SpannableStringBuilder diagnosticText = handler.spannableText;
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                // The location header is built only when the URI string is
                                // non-empty; the message itself is appended either way.
                                if (fileUriStr.length() > 0) {
                                    String path;
                                    if (fileUriStr.startsWith("file://")) {
                                        path = fileUriStr.substring(7);
                                    } else {
                                        path = fileUriStr;
                                    }
                                    String filePath = lspClient == null ? path : lspClient.relativeToSrc(path);
                                    String string = m_2.getString(R.string.error_grammar_format_tips);
                                    Object[] args = new Object[4];
                                    int severity = d.getSeverity();
                                    // Severities 1 to 4 map to error, warning, info and hint, and
                                    // anything else maps to an empty string.
                                    args[0] = severity != 1 ? severity != 2 ? severity != 3 ? severity != 4 ? ""
                                            : "hint" : "info" : "warning" : "error";
                                    args[1] = filePath;
                                    args[2] = d.getRange().getStart().getLine() + 1;
                                    args[3] = d.getRange().getStart().getCharacter() + 1;
                                    String message = String.format(string, Arrays.copyOf(args, 4));
                                    spannableStringBuilder.append(message);
                                    // The whole header becomes a link span built from the handler
                                    // and this diagnostic's start and end offsets.
                                    LinkSpanKt.applyLinkSpan(spannableStringBuilder, 0, spannableStringBuilder.length(),
                                            new EditorDeferredAction(handler, startOffset, endOffset, 0));
                                }

                                String message2 = d.getMessage();
                                if (message2 != null) {
                                    // Paths in the message are made relative like the header's,
                                    // and doubled line breaks are collapsed into single ones.
                                    spannableStringBuilder.append((lspClient == null ? message2 : lspClient.relativeToSrc(message2))
                                            .replace("\n\n", "\n").replace("\r\n\r\n", "\r\n"));
                                }
                                // Entries accumulate in the handler's text, separated by three
                                // CRLF pairs.
                                diagnosticText.append(spannableStringBuilder).append("\r\n\r\n\r\n");
                                accepted = false;
                            }
                        }
                    }
                }

                // Set after the loop on every run, including when the list was null or empty.
                handler.codeEditor.getCodeGrammarIndicateView()
                        .setGrammarStatus(accepted ? CodeGrammarIndicateView.GrammarStatus.ACCEPT
                        : CodeGrammarIndicateView.GrammarStatus.ERRORS);
                return;
            }
            default: {
                BaseCallback callback = (BaseCallback) this.target;
                Call call = (Call) this.data;
                Response response = (Response) this.extra;
                // The response is handled before the ResultDispatch is sent, and both receive the
                // same call and response.
                callback.handleRealResponse2(call, response);
                callback.dispatch(new ResultDispatch(1, call, response));
                return;
            }
        }
    }

    /**
     * Kind comes last here, unlike EditorCallbackRunnable, whose constructor takes it first.
     */
    public EditorRunnable(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }
}
