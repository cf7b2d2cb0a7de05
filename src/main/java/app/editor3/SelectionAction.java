/*
 * ListenerList action holding a selection range and its CodeEditorView2; call casts the listener
 * to SelectionListener and reports start and end, so a listener of another type throws
 * ClassCastException.
 */
package app.editor3;

import editor.SelectionListener;

import util.ListenerList;

public final class SelectionAction implements ListenerList.ListenerAction {

    public final CodeEditorView2 editor;
    public final int start, end;

    public SelectionAction(CodeEditorView2 editor, int start, int end) {
        this.editor = editor;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        ((SelectionListener) listener).onSelectionChanged(this.start, this.end);
    }
}
