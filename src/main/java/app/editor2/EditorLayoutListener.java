package app.editor2;

import android.view.View;

import c9.m_2;

/**
 * Gives focus back to the code editor after each layout pass of content_layout.
 */
public final class EditorLayoutListener implements View.OnLayoutChangeListener {

    public final CodeEditorFragment editor;

    public EditorLayoutListener(CodeEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CodeEditorFragment fragment = this.editor;
        m_2.x("this$0", fragment);
        View editorView = fragment.codesEditor;
        // Throws rather than continue when codesEditor is not yet assigned.
        if (editorView == null) {
            m_2.K0("codesEditor");
            throw null;
        }

        // Skips the request when the editor already has focus, so repeated layouts don't refocus
        // it.
        if (editorView.hasFocus())
            return;

        View focusTarget = fragment.codesEditor;
        if (focusTarget == null) {
            m_2.K0("codesEditor");
            throw null;
        }

        focusTarget.requestFocus();
    }
}
