/*
 * Tells each CodesEditor.FileSelectionListener that the selected file changed, calling
 * onFileSelected after reading the editor's current selected item; the id and position passed in
 * are not stored.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import util.ListenerList;

public final class FileSelectionAction implements ListenerList.ListenerAction {
    public final CodesEditor.SelectionChangeListener editor;

    public FileSelectionAction(CodesEditor.SelectionChangeListener editor, int itemId, int position) {
        this.editor = editor;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        CodesEditor.SelectionChangeListener editor = this.editor;
        CodesEditor.FileSelectionListener selectionListener = (CodesEditor.FileSelectionListener) listener;
        editor.this$0.getCurrentSelectedFileItem();
        selectionListener.onFileSelected();
    }
}
