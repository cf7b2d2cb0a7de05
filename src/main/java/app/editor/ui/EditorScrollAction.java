/*
 * Tells each CodesEditor.ScrollListener that the editor scrolled, calling onScrollChanged after
 * reading the editor's selected file item; only the editor is kept from the constructor's
 * arguments.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import util.ListenerList;

public final class EditorScrollAction implements ListenerList.ListenerAction {
    public final CodesEditor editor;

    public EditorScrollAction(CodesEditor editor, int i, int i2, int i3, int i4) {
        this.editor = editor;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        CodesEditor editor = this.editor;
        CodesEditor.ScrollListener scrollListener = (CodesEditor.ScrollListener) listener;
        editor.getCurrentSelectedFileItem();
        scrollListener.onScrollChanged();
    }
}
