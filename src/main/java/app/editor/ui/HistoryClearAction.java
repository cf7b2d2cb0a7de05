/*
 * Calls trim on each CodesEditor.HistoryListener, the same step that EditorCommand kind 2 and
 * HistoryTrimAction take; the observer's file list is read but not passed on.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.ArrayList;

import util.ListenerList;

public final class HistoryClearAction implements ListenerList.ListenerAction {
    /**
     * Observer whose outer editor's file adapter is read during the call.
     */
    public final CodesEditor.FileAssignmentObserver observer;

    public HistoryClearAction(CodesEditor.FileAssignmentObserver fileAssignmentObserver) {
        this.observer = fileAssignmentObserver;
    }

    @Override // util.ListenerList.ListenerAction
    public final void call(ListenerList.Listener listener) {
        CodesEditor.FileAssignmentObserver observer = this.observer;
        CodesEditor.HistoryListener historyListener = (CodesEditor.HistoryListener) listener;
        ArrayList items = observer.this$0.fileAdapter.items;
        historyListener.trim();
    }
}
