/*
 * Keeps focus on the code editor. On each layout change of the view it is attached to, it requests
 * focus for the fragment's codesEditor unless that editor already holds focus.
 */
package app.editor2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EditorLayoutListener implements View.OnLayoutChangeListener {

    public final CodeEditorFragment editor;

    public EditorLayoutListener(CodeEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CodeEditorFragment fragment = this.editor;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View editorView = fragment.codesEditor;
        if (editorView == null) {
            // Both checks throw before any dereference if the listener fires before onViewCreated
            // has set codesEditor.
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        // Returning early avoids re-requesting focus on every layout pass while the editor already
        // has it.
        if (editorView.hasFocus())
            return;

        View focusTarget = fragment.codesEditor;
        if (focusTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codesEditor");
            throw null;
        }

        focusTarget.requestFocus();
    }
}
