/*
 * Calls trim on each CodesEditor.HistoryListener it is run for, the same step HistoryClearAction
 * performs.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.ArrayList;

import util.ListenerList;

public final class HistoryTrimAction implements ListenerList.ListenerAction {
    public final CodesEditor.FileAssignmentObserver editor;

    public HistoryTrimAction(CodesEditor.FileAssignmentObserver editor) {
        this.editor = editor;
    }

    /**
     * The listener must be a HistoryListener, or the cast throws ClassCastException.
     */
    @Override
    public final void call(ListenerList.Listener listener) {
        CodesEditor.FileAssignmentObserver observer = this.editor;
        CodesEditor.HistoryListener historyListener = (CodesEditor.HistoryListener) listener;
        ArrayList items = observer.this$0.fileAdapter.items;
        historyListener.trim();
    }
}
