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
        editor.setCodes(codes);
        Project project = editor.codeProject;
        if (project != null) {
            project.setLastOpenFilePath(path);
            int length = codes.length();
            Pair<Integer, Integer> selection = project.getSelection(path);
            if (selection != null) {
                int start = Math.max(0, Math.min(selection.first, length));
                int end = Math.max(start, Math.min(selection.second, length));
                editor.codeEditText.setSelection(start, end);
            }
            Pair<Integer, Integer> scroll = project.getScrollPosition(path);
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
