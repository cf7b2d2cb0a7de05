package app.handler;

import android.view.View;

import com.prinovik.vide.view.code_editor.AllItemsFileDialog;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.adapter.ItemClickListener;
import app.listener.ScrollChangeListener;

/**
 * The code editor's scroll and file-item handlers; target is the CodesEditor. Kind 1: a click on a
 * file tab opens that file. Kind 2: the editor view's scroll listener (CodeEditorView2 saves the
 * scroll and tells the editor's listeners). Kind 5: a click in the file list dialog opens that file
 * and closes the dialog.
 */
public final class ScrollChangeHandler implements ScrollChangeListener, ItemClickListener {

    public final int kind;

    public final Object target;

    public ScrollChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(View child, int position, Object data) {
        CodesEditor editor = (CodesEditor) target;
        switch (kind) {
            case 1:
                editor.openCodeItem(position);
                return;
            case 5: {
                AllItemsFileDialog dialog = editor.fileListDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                editor.openCodeItem(position);
                return;
            }
            default:
        }
    }
}
