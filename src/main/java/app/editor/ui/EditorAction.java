/*
 * Delivers one of three editor notifications to a listener, chosen by kind: 0 is language changed,
 * 1 is file opened, and any other value is content changed. The meaning of first and second
 * depends on kind, and the listener must be of the matching interface, or the casts throw
 * ClassCastException.
 */
package app.editor.ui;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.compile.Language;
import util.ListenerList;

public final class EditorAction implements ListenerList.ListenerAction {
    public final Object first;
    public final int kind;
    public final Object second;

    public EditorAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        switch (kind) {
            case 0: {
                CodesEditor ed = (CodesEditor) this.first;
                ((CodesEditor.OnLanguageChangedListener) listener).onLanguageChanged((Language) this.second, ed.currentLanguage);
                return;
            }
            case 1: {
                CodeFileItem fileItem = (CodeFileItem) this.second;
                CodesEditor.FileOpenListener openListener = (CodesEditor.FileOpenListener) listener;
                String filePath = fileItem.path;
                openListener.onFileOpened();
                return;
            }
            default: {
                CodesEditor.EditorTextWatcher watcher = (CodesEditor.EditorTextWatcher) this.first;
                String text = (String) this.second;
                CodesEditor.OnContentChangedListener textListener = (CodesEditor.OnContentChangedListener) listener;
                // With no selected file the path is reported as an empty string; the text from
                // before the edit comes from the watcher.
                files.CodeFileItem item = watcher.this$0.fileAdapter.getSelectedItem();
                String path = item == null ? "" : item.getPath();
                textListener.onContentChanged(path, watcher.beforeText, text);
                return;
            }
        }
    }
}
