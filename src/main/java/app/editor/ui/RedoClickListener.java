/*
 * On click, replays the newest redo entry for the open file. It pops the head of that file's deque
 * in project.openedFileVersions and passes it to the editor's undo/redo watcher with false. It
 * does nothing without a project, without a deque for the path, or when the deque is empty.
 */
package app.editor.ui;

import android.view.View;

import app.editor4.Project;
import app.editor4.TextReplaceInfo;
import app.view.BasicClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.Deque;

public final class RedoClickListener extends BasicClickListener {

    public final CodesEditor editor;

    public RedoClickListener(CodesEditor editor) {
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
        Deque deque = (Deque) project.openedFileVersions.get(currentSelectedFilePath);
        if (deque == null || deque.isEmpty()) {
            return;
        }
        // pop removes the head, so the deque acts as a stack: each click consumes one entry,
        // newest first.
        TextReplaceInfo textReplaceInfo = (TextReplaceInfo) deque.pop();
        if (textReplaceInfo == null) {
            return;
        }
        // keepRedoStack is true only while this replay runs, so the watcher can tell a redo apart
        // from ordinary edits.
        watcher.keepRedoStack = true;
        watcher.execUndoRedo(textReplaceInfo, false);
        watcher.keepRedoStack = false;
    }
}
