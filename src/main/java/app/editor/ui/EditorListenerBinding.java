/*
 * Binds an editor as an EditorListener. It defines no methods of its own and relies on the
 * interface.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.listener.EditorListener;

public final class EditorListenerBinding implements EditorListener {

    public final CodesEditor editor;

    public EditorListenerBinding(CodesEditor editor) {
        this.editor = editor;
    }
}
