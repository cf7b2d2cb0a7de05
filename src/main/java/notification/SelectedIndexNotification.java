/*
 * Carries both the old and new tab index, and is applied to each listener in turn.
 */
package notification;

import com.prinovik.vide.view.code_editor.CodesEditor;

import util.ListenerList;

/** Tells the editor's file-index listeners which file tab is now selected. */
public final class SelectedIndexNotification implements ListenerList.ListenerAction<CodesEditor.OnFileIndexChangedListener> {

    public final int previousIndex;

    public final int selectedIndex;

    public SelectedIndexNotification(int previousIndex, int selectedIndex) {
        this.previousIndex = previousIndex;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void call(CodesEditor.OnFileIndexChangedListener listener) {
        // Only the new index reaches the listener. previousIndex is available only to code that
        // reads the field.
        listener.onFileIndexChanged(selectedIndex);
    }
}
