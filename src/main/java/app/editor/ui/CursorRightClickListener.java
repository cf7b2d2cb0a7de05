/*
 * On click, moves the editor's caret one character right, collapsing any selection.
 */
package app.editor.ui;

import android.view.View;

import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class CursorRightClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public CursorRightClickListener(CodesEditor editor) {
        super(null, 0);
        this.editor = editor;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);

        int cursorEndIndex = editor.codeEditText.getSelectionEnd();
        // The caret moves from the selection end. With 10 characters, selecting 3–6 puts the caret
        // at 7, and a caret already at 10 stays at 10.
        if (cursorEndIndex < editor.codeEditText.getTextLength()) {
            editor.codeEditText.setSelection(cursorEndIndex + 1);
        } else {
            editor.codeEditText.setSelection(editor.codeEditText.getTextLength());
        }
    }
}
