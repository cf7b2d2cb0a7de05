/*
 * Handles a tap on a file row of the all-files dialog by opening a rename dialog prefilled with
 * the file's name minus its extension. Confirming hands the adapter, item, view holder and
 * position to FileRenameConfirmListener.
 */
package app.editor.ui;

import android.view.View;

import com.prinovik.vide.view.code_editor.AllItemsFileDialog;
import com.prinovik.vide.view.code_editor.FileRenameConfirmListener;

import util.FileUtils;

public final class FileItemClickListener implements View.OnClickListener {
    public final AllItemsFileDialog.FileItemViewHolder item;
    public final AllItemsFileDialog.FileListAdapter owner;

    public FileItemClickListener(AllItemsFileDialog.FileListAdapter fileListAdapter, AllItemsFileDialog.FileItemViewHolder fileItemViewHolder) {
        this.owner = fileListAdapter;
        this.item = fileItemViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AllItemsFileDialog.FileListAdapter fileListAdapter = this.owner;
        AllItemsFileDialog.FileItemViewHolder fileItemViewHolder = this.item;
        // The position is read at click time, so it reflects where the holder sits now rather than
        // when the listener was made.
        int position = fileItemViewHolder.getPosition();
        CodeFileItem codeFileItem = (CodeFileItem) fileListAdapter.getItem(position);
        FileNameInputDialog fileNameInputDialog = new FileNameInputDialog(fileListAdapter.dialog.context, FileUtils.getFileNameWithoutExtension(codeFileItem.path));
        fileNameInputDialog.listener2 = new FileRenameConfirmListener(fileListAdapter, codeFileItem, fileItemViewHolder, position);
        fileNameInputDialog.show();
    }
}
