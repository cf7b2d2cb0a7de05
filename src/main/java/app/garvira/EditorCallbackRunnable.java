/*
 * Bundles nine deferred UI callbacks behind one Runnable. The constructor captures a kind and two
 * objects, and run casts those objects to whatever the chosen case expects, so a kind paired with
 * the wrong objects fails with a ClassCastException. The cases close an LSP document, show a
 * course list load result, reset a fill-in-the-blank view, append a judge case row, report a
 * self-update failure, toggle the symbol board, apply finished highlight spans and restore
 * diagnostic spans, report a loading failure, and hand loaded text to a listener. Each instance
 * reads and writes only the objects it was built with.
 */
package app.garvira;

import android.text.Spannable;

import com.pelvimex.lspclient.bean.DidCloseTextDocumentParams;
import com.pelvimex.lspclient.bean.TextDocumentIdentifier;
import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import c9.m_2;

import app.course.CourseListFragment;

import app.editor.diagnostics.LspDiagnosticHandler;

import app.editor.ui.CodeEditorEventHandler;

import app.fillblank.FillBlankLayout;

import app.highlight.BasicCodeHighlighter;
import highlight.OnCodeHighlightListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.judge.view.ProblemSolveResultView;

import app.loading2.LoadFailedType;
import app.loading2.LoadingLayout;
import app.loading2.LoadingUiType;

import app.codeview.StatusView;

import app.lsp.client.DidCloseTextDocumentNotification;
import app.lsp.client.BasicRequestBody;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Pair;

import app.selfupdate.SelfUpdateDialog;

import app.span.SpanRange;

import app.text.TextCallback;

import app.config.Logger;

/**
 * Runs one of several deferred UI callbacks; {@code kind} selects the callback
 * and the two objects carry its captured values.
 */
public final class EditorCallbackRunnable implements Runnable {
    /**
     * Values 0 to 7 pick a case in run; every other value falls through to the default branch,
     * which delivers text to a TextCallback.
     */
    public final int kind;
    /**
     * Usually the object acted on. In kind 5 the roles swap: this holds the new setting and data
     * holds the handler.
     */
    public final Object target;
    public final Object data;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Sends didClose for an opened document and forgets its version
                LspClient client = (LspClient) this.target;
                String fileAbsolutePath = (String) this.data;
                // Both checks must pass; for a document not recorded as open, or a client that is
                // not initialized, nothing is sent and openDocuments is left as it is.
                if (client.isDocumentOpen(fileAbsolutePath) && client.initialized) {
                    TextDocumentIdentifier identifier =
                            new TextDocumentIdentifier(LspClient.toFileUri(fileAbsolutePath));
                    DidCloseTextDocumentParams params = new DidCloseTextDocumentParams();
                    params.setTextDocument(identifier);
                    BasicRequestBody<DidCloseTextDocumentParams> notification = new DidCloseTextDocumentNotification();
                    notification.setParamsAndMeasure(params);
                    if (client.sendRequest(notification)) {
                        // Removal happens only after sendRequest returns true, so a failed send
                        // keeps the document recorded as open; the map is keyed by the file URI,
                        // not the raw path.
                        client.openDocuments.remove(LspClient.toFileUri(fileAbsolutePath));
                    }
                }
                return;
            }
            case 1: {
                CourseListFragment fragment = (CourseListFragment) this.target;
                // The pair's first element is read as a map of loaded items and its second as a
                // LoadFailedType, which is null when loading succeeded.
                Pair loadResult = (Pair) this.data;
                LoadingUiType uiType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                if (refreshLayout != null) {
                    // The pull-to-refresh spinner is stopped whatever the outcome.
                    refreshLayout.setRefreshing(false);
                }
                // Only a result with no failure and at least one item counts as success; an empty
                // map without a failure is shown as DATA_ERROR below.
                if (loadResult.getSecond() == null && !((Map) loadResult.getFirst()).isEmpty()) {
                    fragment.showLoadingUi(uiType);
                    ArrayList list = new ArrayList<>();
                    // Items reach the adapter in the map's value iteration order.
                    list.addAll(((Map) loadResult.getFirst()).values());
                    fragment.adapter.setItems(true, list);
                } else {
                    LoadFailedType failedType = (LoadFailedType) loadResult.getSecond();
                    fragment.showLoadFailed3(uiType, failedType == null ? LoadFailedType.DATA_ERROR : failedType);
                }
                return;
            }
            case 2: {
                Runnable callback = (Runnable) this.target;
                FillBlankLayout.BlankView view = (FillBlankLayout.BlankView) this.data;
                if (callback != null) {
                    // The optional callback runs before the view is restyled.
                    callback.run();
                }
                if (view.blankSpan != null) {
                    view.setBackground(null);
                    // A blank backed by a span gets no background and color 0, which Android
                    // treats as fully transparent text; otherwise the original color and the item
                    // background drawable come back.
                    view.setTextColor(0);
                } else {
                    view.setTextColor(view.originalTextColor);
                    view.setBackground(m_2.getDrawable(R.drawable.course_select_fill_problem_item_background));
                }
                // Cleared on both paths, so the blank reads as unanswered afterwards.
                view.answered = false;
                return;
            }
            case 3: {
                ProblemSolveResultView resultView = (ProblemSolveResultView) this.target;
                ProblemSolveResultView.CaseItemData caseItemData = (ProblemSolveResultView.CaseItemData) this.data;
                resultView.caseAdapter.appendItems(true, caseItemData);
                return;
            }
            case 4: {
                SelfUpdateDialog dialog = (SelfUpdateDialog) this.target;
                LoadFailedType loadFailedType = (LoadFailedType) this.data;
                // The dialog becomes cancelable even when there is no progress view to show the
                // failure in.
                dialog.setCancelable(true);
                StatusView loadFailedView = dialog.progressView;
                if (loadFailedView != null) {
                    loadFailedView.showLoadFailed(loadFailedType);
                }
                return;
            }
            case 5: {
                Object newValue = this.target;
                CodeEditorEventHandler handler = (CodeEditorEventHandler) this.data;
                // Values other than Boolean are ignored, as is a handler without an editor.
                if (newValue instanceof Boolean) {
                    CodesEditor editor = handler.editor;
                    if (editor != null) {
                        editor.setNeedSymbolBoardView((Boolean) newValue);
                    }
                }
                return;
            }
            case 6: {
                // Applies finished highlight spans unless a newer highlight pass has started
                BasicCodeHighlighter.HighlightTask task = (BasicCodeHighlighter.HighlightTask) this.target;
                List spans = (List) this.data;
                BasicCodeHighlighter highlighter = task.owner;
                if (task.timestamp == highlighter.lastChangeTime) {
                    // Old spans are cleared before the new list is applied, so spans from the
                    // previous pass do not pile up.
                    highlighter.clearSpans(task.editable);
                    highlighter.applySpans(task.editable, spans);
                    OnCodeHighlightListener listener = highlighter.listener;
                    if (listener != null) {
                        // The listener is assumed to be the editor's HighlightCallback; any other
                        // listener type makes this cast throw.
                        CodesEditor.HighlightCallback highlightCallback = (CodesEditor.HighlightCallback) listener;
                        Logger.debug("CodesEditor",
                                "onCodeHighlightFinish() called with: codeHighlighter = [" + highlighter + "]");
                        CodesEditor editor = highlightCallback.this$0;
                        // Diagnostic spans are restored only while this highlighter is still the
                        // editor's active one.
                        if (highlighter == editor.highlighter) {
                            LspDiagnosticHandler diagnosticHandler = editor.projectSyncer;
                            Logger.debug("LSPDiagnosticHandler", "reSetDiagnosticSpan() called");
                            Spannable editable = diagnosticHandler.codeEditor.getRealCodeEditorView().getEditable();
                            if (editable != null) {
                                for (SpanRange spanRange : diagnosticHandler.diagnosticSpans) {
                                    editable.removeSpan(spanRange.spanObj);
                                    // Each stored diagnostic span is removed and set again at its
                                    // recorded start, end and flags, after the highlight spans
                                    // were replaced; the records come from the diagnostic handling
                                    // in EditorRunnable kind 3.
                                    editable.setSpan(spanRange.spanObj, spanRange.start, spanRange.end, spanRange.flags);
                                }
                            }
                            // Redraws the text view so the replaced spans become visible.
                            highlightCallback.this$0.codeEditText.invalidate();
                        }
                    }
                }
                return;
            }
            case 7: {
                LoadingLayout layout = (LoadingLayout) this.target;
                LoadFailedType failedType = (LoadFailedType) this.data;
                // The loading view is shown before it reports the failure.
                layout.showLoadingView();
                // The failure type is passed on unchanged, null included.
                layout.loadingComponent.showLoadFailed(failedType);
                return;
            }
            default: {
                TextCallback textLoadListener = (TextCallback) this.target;
                String text = (String) this.data;
                // The captured string is handed to the listener as it is.
                textLoadListener.onTextLoaded(text);
                return;
            }
        }
    }

    /**
     * Argument order is kind, target, data; EditorRunnable takes its kind last.
     */
    public EditorCallbackRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
