/*
 * On click, replays the newest undo entry for the open file. It pops the head of that file's deque
 * in project.openedFileChanges and passes it to the watcher with true. It is the mirror of
 * RedoClickListener, using a different deque and flag. It does nothing without a project or with a
 * missing or empty deque.
 */
package app.editor.ui;

import android.view.View;

import app.editor4.Project;
import app.editor4.TextReplaceInfo;
import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.Deque;

public final class UndoClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public UndoClickListener(CodesEditor editor) {
        super(null, 0);
        this.editor = editor;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);

        CodesEditor.EditorTextWatcher watcher = editor.undoRedoWatcher;
        if (editor.codeProject == null) {
            return;
        }

        Project project = editor.codeProject;
        String currentSelectedFilePath = editor.getCurrentSelectedFilePath();
        Deque deque = (Deque) project.openedFileChanges.get(currentSelectedFilePath);
        if (deque == null || deque.isEmpty()) {
            return;
        }
        TextReplaceInfo textReplaceInfo = (TextReplaceInfo) deque.pop();
        if (textReplaceInfo == null) {
            return;
        }
        // isUndoRedo is true only while this replay runs, so the watcher can treat the edit as an
        // undo rather than a user change.
        watcher.isUndoRedo = true;
        watcher.execUndoRedo(textReplaceInfo, true);
        watcher.isUndoRedo = false;
    }
}
