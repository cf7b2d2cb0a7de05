/*
 * Records the index the code editor reports on each file-index change in the shared
 * EditorDataSaver singleton.
 */
package app.editor2;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorDataSaver;

public final class EditorSettingsListener implements CodesEditor.OnFileIndexChangedListener {

    @Override
    public void onFileIndexChanged(int pos) {
        String separator = EditorDataSaver.LIST_SEPARATOR;
        EditorDataSaver.InstanceHolder.INSTANCE.setLastOpeningFileIndex(pos);
    }
}
