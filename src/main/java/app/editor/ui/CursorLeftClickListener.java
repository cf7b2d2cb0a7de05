/*
 * On click, moves the editor's caret one character left and collapses any selection to a single
 * caret.
 */
package app.editor.ui;

import android.view.View;

import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class CursorLeftClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public CursorLeftClickListener(CodesEditor editor) {
        super(null, 0);
        this.editor = editor;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);

        int cursorStartIndex = editor.codeEditText.getSelectionStart();
        // The caret moves from the selection start, so selecting 5–9 puts the caret at 4. At 0 it
        // stays at 0.
        if (cursorStartIndex > 0) {
            editor.codeEditText.setSelection(cursorStartIndex - 1);
        } else {
            editor.codeEditText.setSelection(0);
        }
    }
}
