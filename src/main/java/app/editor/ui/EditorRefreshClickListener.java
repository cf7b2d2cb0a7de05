package app.editor.ui;

import android.view.View;

import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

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

        // The text view is refreshed first, and then the clipboard is updated from it.
        editor.codeEditText.refresh();
        ClipboardUtil.update(editor.codeEditText);
    }
}
