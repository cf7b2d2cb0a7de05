package app.editor.ui;

import android.view.View;

import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.editor3.CodeEditorView2;
import util.ClipboardUtil;

public final class EditorRefreshClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public EditorRefreshClickListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);

        // The text view scrolls to the cursor first, and then the keyboard is shown for it.
        CodeEditorView2.scrollToCursor(editor.codeEditText);
        ClipboardUtil.showSoftInput(editor.codeEditText);
    }
}
