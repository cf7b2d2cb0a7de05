package app.editor.diagnostics;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.garvira.BackgroundTask;
import app.garvira.EditorRunnable;
import app.garvira.LspClient;
import app.garvira.ProjectListener;
import app.garvira.TaskRunnable;
import app.config.Logger;
import app.editor4.Project;
import app.lsp.client.LspRequest;
import app.span.SpanRange;

import java.util.ArrayDeque;

import notify.ServerNotificationListener;

import util.ThreadUtils;

import java.util.ArrayList;

public final class LspDiagnosticHandler extends ServerNotificationListener<PublishDiagnosticsParams> {
    public final CodesEditor codeEditor;
    public final LspServerListener listener;
    /**
     * Starts out null in the constructor.
     */
    public Project lspClient;
    public final ArrayDeque pendingRanges;
    public ErrorPopupHolder popup;
    /**
     * Spans attached to the editor's editable; clearDiagnostics removes each one from the editable
     * and then empties this list.
     */
    public final ArrayList<SpanRange> diagnosticSpans;
    public final SpannableStringBuilder spannableText;

   /**
    * 清除诊断
    */
   public final void clearDiagnostics() {
      // The builder is cleared on every call, even when the editable is null or no spans are
      // recorded.
      spannableText.clear();
      Spannable editable = this.codeEditor.getRealCodeEditorView().getEditable();
      // When the editable is null, the list is kept, so its spans can still be removed on a later
      // call.
      if (editable != null && !diagnosticSpans.isEmpty()) {
         for (SpanRange spanRange : diagnosticSpans) {
            editable.removeSpan(spanRange.spanObj);
         }
         diagnosticSpans.clear();
      }
   }

   public LspDiagnosticHandler(CodesEditor codeEditor) {
      super();
      Intrinsics.checkNotNullParameter(codeEditor, "codeEditor");
      this.codeEditor = codeEditor;
      this.lspClient = null;
      this.pendingRanges = new ArrayDeque(3);
      this.diagnosticSpans = new ArrayList<>();
      this.spannableText = new SpannableStringBuilder();
      this.listener = new LspServerListener();
   }

   @Override
   public final void onReceivedNotification2(LspRequest<PublishDiagnosticsParams> request) {
      super.onReceivedNotification2(request);
      final PublishDiagnosticsParams diag = request.response.getParams();
      // A notification without params is ignored.
      if (diag == null) return;
      final String uri = diag.getUri();
      String selectedFile = this.codeEditor.getCurrentSelectedFilePath();
      Intrinsics.checkNotNullExpressionValue(selectedFile, "codeEditor.currentSelectedFilePath");
      if (Intrinsics.areEqual(uri, Intrinsics.stringPlus("file://", selectedFile))) {
         ThreadUtils.postDelayed(new EditorRunnable(this, uri, request, 3), 0);
      }
   }

   public final class LspServerListener implements ProjectListener {
      public LspServerListener() {
         Intrinsics.checkNotNullParameter(LspDiagnosticHandler.this, "this$0");
      }

      @Override
      public final void onServerStop(LspClient lspClient) {
         // Stop and start both log the client and then post a task bound to this handler with zero
         // delay.
         Logger.e("LSPDiagnosticHandler", Intrinsics.stringPlus("onLSPServerStopped() called with: lspClient = ", lspClient));
         ThreadUtils.postDelayed(new BackgroundTask(8, LspDiagnosticHandler.this), 0);
      }

      @Override
      public final void onServerStart(LspClient lspClient) {
         Logger.e("LSPDiagnosticHandler", Intrinsics.stringPlus("onLSPServerStarted() called with: lspClient = ", lspClient));
         ThreadUtils.postDelayed(new TaskRunnable(9, LspDiagnosticHandler.this), 0);
      }
   }
}
