package editor;

import util.ListenerList;

/**
 * Told when the selection of a code editor view changes (CodeEditorView2.selectionListeners);
 * start equals end for a plain cursor.
 */
public interface SelectionListener extends ListenerList.Listener {
    void onSelectionChanged(int start, int end);
}
