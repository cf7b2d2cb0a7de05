package app.editor.diagnostics;

import app.editor3.CodeEditorView2;

/**
 * The popup that lists an editor's diagnostics; held by LspDiagnosticHandler.popup. A tapped
 * diagnostic (EditorDeferredAction kind 0) moves the cursor of getCodeEditor() and dismisses it.
 */
public interface ErrorPopupHolder {

    CodeEditorView2 getCodeEditor();

    void dismiss();
}
