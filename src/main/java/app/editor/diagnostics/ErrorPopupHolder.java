package app.editor.diagnostics;

/**
 * The popup that lists an editor's diagnostics and can move the cursor to one of them; held by
 * LspDiagnosticHandler.popup (EditorDeferredAction jumps through it).
 */
public interface ErrorPopupHolder {

    /** Moves the editor cursor to offset (a tapped diagnostic) and closes the popup. */
    void jumpTo(int offset);
}
