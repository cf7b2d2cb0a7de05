/*
 * Listener for editor refresh and reset; EditorCommand kind 1 calls onReset.
 */
package app.editor.ui;

import util.ListenerList;

public interface EditorStateListener extends ListenerList.Listener {
    void onRefresh();

    void onReset();
}
