package events;

import android.util.Pair;
import android.view.View;

import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.EditorActionListener;

import app.editor4.Project;

/**
 * Shows a file that the code file cache has loaded (kind 4, the file-open kind): selects its tab,
 * puts its text in the editor, brings back its selection and scroll, and tells the save listeners.
 */
public final class FileOpenTask implements Runnable {

    public final CodesEditor.FileOpenCallback callback;

    public final String codes;

    public final String path;

    public final int kind;

    public FileOpenTask(CodesEditor.FileOpenCallback callback, String codes, String path, int kind) {
        this.callback = callback;
        this.codes = codes;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CodesEditor editor = callback.this$0;
        if (editor.destroyed.get()) {
            return;
        }
        CodesEditor.selectCodeItem(editor, callback.index, path, codes);
        Project project = editor.codeProject;
        // Read before the text is set: setting it moves the caret and scroll to 0, which the
        // editor saves for this file.
        Pair<Integer, Integer> selection = project == null ? null : project.getSelection(path);
        Pair<Integer, Integer> scroll = project == null ? null : project.getScrollPosition(path);
        editor.setCodes(codes);
        if (project != null) {
            project.setLastOpenFilePath(path);
            int length = codes.length();
            if (selection != null) {
                int start = Math.max(0, Math.min(selection.first, length));
                int end = Math.max(start, Math.min(selection.second, length));
                editor.codeEditText.setSelection(start, end);
            }
            if (scroll != null) {
                editor.codeEditText.scrollTo(scroll.first, scroll.second);
            }
        }
        editor.lineNumberView.setVisibility(View.VISIBLE);
        editor.codeEditText.setVisibility(View.VISIBLE);
        editor.operationBarWrapper.setVisibility(View.VISIBLE);
        editor.saveOpenFileList();
        editor.saveListeners.dispatch(new EditorActionListener(callback, project));
    }
}
