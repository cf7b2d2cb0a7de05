/*
 * Runs one of four editor commands on a listener, chosen by kind. Kind 0 reports a changed code
 * file, 1 resets an EditorStateListener, 2 trims a HistoryListener, and any other value attaches a
 * CompileInterpretTask to a ResultCallback.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.compile.CompileInterpretTask;
import app.compile.ResultCallback;
import java.util.ArrayList;

import util.ListenerList;

public final class EditorCommand implements ListenerList.ListenerAction {
    public final int kind;
    public final Object payload;

    public EditorCommand(int i, Object obj) {
        this.kind = i;
        // The payload's type has to fit the kind; for kind 1 it is not read at all.
        this.payload = obj;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        switch (kind) {
            case 0: {
                ((CodesEditor.CodeFileChangeListener) listener).onCodeFileChanged((CodeFileItem) payload);
                return;
            }
            case 1: {
                ((EditorStateListener) listener).onReset();
                return;
            }
            case 2: {
                CodesEditor.FileAssignmentObserver observer = (CodesEditor.FileAssignmentObserver) payload;
                CodesEditor.HistoryListener historyListener = (CodesEditor.HistoryListener) listener;
                ArrayList items = observer.this$0.fileAdapter.items;
                historyListener.trim();
                return;
            }
            default: {
                // Default branch: the payload must be the task to attach.
                CompileInterpretTask result = (CompileInterpretTask) payload;
                ((ResultCallback) listener).attachTask(result);
                return;
            }
        }
    }
}
