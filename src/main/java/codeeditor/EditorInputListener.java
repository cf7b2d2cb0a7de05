/*
 * Persists the editor's current file index each time it changes by storing it as the last opened
 * index in the shared editor data saver.
 */
package codeeditor;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorDataSaver;

public final class EditorInputListener implements CodesEditor.OnFileIndexChangedListener {

    public EditorInputListener() {
    }

    @Override
    public final void onFileIndexChanged(int position) {
        EditorDataSaver.InstanceHolder.INSTANCE.setLastOpeningFileIndex(position);
    }
}
