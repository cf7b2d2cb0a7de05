/*
 * Handles the Cancel and OK buttons of the file-name dialog opened from a file list row. OK trims
 * the typed name and builds a target path in the old file's folder with the old extension. It
 * rejects an empty name or a path that already exists, then renames the file on disk. After a
 * rename it tells the project's language server to close the old path and open the new one. It
 * moves the last-open path and the saved scroll and selection state to the new path, and it
 * updates the list item. On success it refreshes the list row and, if the dialog has an item
 * listener, the editor's tab, saved open-file list and file-selected event.
 */
package com.prinovik.vide.view.code_editor;

import android.text.TextUtils;
import android.util.Pair;

import app.garvira.EditorCallbackRunnable;
import app.garvira.LspClient;
import app.codetemplate.ActionDispatcher;
import app.config.Logger;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.editor.ui.CodeFileItem;
import app.editor.ui.FileNameInputDialog;
import app.editor4.Project;
import app.ralsatro.FileTabAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import util.FileUtils;
import util.ToastUtils;

import java.io.File;

public final class FileRenameConfirmListener implements ButtonListener {
    public final AllItemsFileDialog.FileListAdapter parent;

    public final CodeFileItem fileItem;

    public final AllItemsFileDialog.FileItemViewHolder callback;

    public final int position;

    public FileRenameConfirmListener(
            AllItemsFileDialog.FileListAdapter parent,
            CodeFileItem fileItem,
            AllItemsFileDialog.FileItemViewHolder callback,
            int position
    ) {
        this.parent = parent;
        this.fileItem = fileItem;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onNegative(BaseDialog baseDialog) {
        FileNameInputDialog dialog = (FileNameInputDialog) baseDialog;
        dialog.dismiss();
    }

    @Override
    public void onPositive(BaseDialog baseDialog) {
        FileNameInputDialog dialog = (FileNameInputDialog) baseDialog;

        String editViewString = dialog.editView.getTextString();
        Intrinsics.checkNotNullExpressionValue(editViewString, "editView.textString");
        // Trimming first means a name made only of spaces counts as empty.
        editViewString = editViewString.trim();
        if (TextUtils.isEmpty(editViewString)) {
            ToastUtils.showToastResId(R.string.code_file_item_name_is_empty_tips);
            // The method returns without dismissing, so the dialog stays open and the user can
            // correct the name.
            return;
        }

        CodeFileItem fileItem = this.fileItem;

        fileItem.getClass();
        if (!TextUtils.isEmpty(editViewString)) {
            File oldFile = new File(fileItem.path);
            if (oldFile.getParentFile() != null) {
                // The old file's extension, as returned by FileUtils.getFileExtension, is appended
                // directly to the typed name, and the result is resolved against the old file's
                // folder. If the file has no parent folder, the bare typed name is used as it
                // stands.
                editViewString =
                        new File(oldFile.getParentFile(),
                                new StringBuilder(editViewString)
                                        .append(FileUtils.getFileExtension(oldFile))
                                        .toString()
                        ).getAbsolutePath();
            }
        }

        //文件已存在
        if (FileUtils.isFilePath(editViewString)) {
            // The check runs on the full target path. As with the empty-name case, the dialog is
            // left open.
            ToastUtils.showToastResId(R.string.code_file_item_name_is_exists_tips);
            return;
        }
        CodeFileItem thisItem = fileItem;

        String newNameWithoutSuffix = editViewString;

        thisItem.getClass();

        Logger.debug("CodeFileItem", "renameToNewFile() called with: newFileAbsolutePath = [" + newNameWithoutSuffix + "]");
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(newNameWithoutSuffix)) {
            // Without a project, isSuccess stays false, and the failure toast is shown below.
            Project codeProject = thisItem.getLanguageInfo();
            if (codeProject != null) {
                File srcFile = new File(thisItem.path);
                boolean isRenameSuccess = false;
                // newFile is rebuilt from the stripped name plus the source file's own folder and
                // extension.
                newNameWithoutSuffix = FileUtils.getFileNameWithoutExtension(newNameWithoutSuffix);
                String suffix = FileUtils.getFileExtension(srcFile);
                File newFile = new File(srcFile.getParentFile(), newNameWithoutSuffix + suffix);
                // Only an existing regular file is renamed. Otherwise isRenameSuccess stays false.
                if (FileUtils.isFile(srcFile)) {
                    try {
                        // renameTo returns false on failure. A thrown exception is logged and also
                        // leaves the flag false, so both cases lead to the failure toast.
                        isRenameSuccess = srcFile.renameTo(newFile);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }
                if (isRenameSuccess) {
                    if (codeProject.languageServer != null) {
                        LspClient languageServer = codeProject.languageServer;
                        //通知语言服务器关闭旧文件
                        String path = srcFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(path, "srcFile.absolutePath");
                        Logger.debug("LSPClient", "didCloseDocument() called with: fileAbsolutePath = " + path);
                        // The close for the old path is dispatched before didOpenDocument is
                        // called for the new path.
                        languageServer.dispatch(new EditorCallbackRunnable(0, languageServer, path));
                        //打开新文件
                        languageServer = codeProject.languageServer;
                        String path2 = newFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(path2, "destFile.absolutePath");
                        languageServer.didOpenDocument(path2, codeProject.getLanguageId(), null);
                    }
                    // The project's last-open path is moved only when it pointed at the renamed
                    // file.
                    if (Intrinsics.areEqual(codeProject.getLastOpenFilePath(), srcFile.getAbsolutePath())) {
                        String fileAbsolutePath = newFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(fileAbsolutePath, "destFile.absolutePath");

                        codeProject.setLastOpenFilePath(fileAbsolutePath);
                    }
                    //Migrate data from old path to new path
                    //获取旧的路径数据
                    Pair<Integer, Integer> oldFileEditorScrollInfo = codeProject
                            .getScrollPosition(srcFile.getAbsolutePath());
                    //跟新旧的路径，以及旧的路径的数据，去更新为新的数据
                    codeProject.saveScroll(oldFileEditorScrollInfo.first, oldFileEditorScrollInfo.second
                            , newFile.getAbsolutePath());
                    //同步Selection的值
                    Pair<Integer, Integer> oldFileEditorSelectionInfo = codeProject
                            .getSelection(srcFile.getAbsolutePath());
                    // The selection pair is passed in the same first-then-second order as the
                    // scroll pair. Both copies are made before clearSavedState removes the old
                    // path's data.
                    codeProject.saveSelection(oldFileEditorSelectionInfo.first, oldFileEditorSelectionInfo.second
                            , newFile.getAbsolutePath());
                    //不再需要旧的文件路径的旧数据
                    codeProject.clearSavedState(srcFile.getAbsolutePath());
                }
                if (isRenameSuccess) {
                    thisItem.name = thisItem.path;
                    // path takes the target built from the typed name at the top of the method,
                    // while name takes the path the item had before.
                    thisItem.path = editViewString;
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }
        if (isSuccess) {
            // The list adapter is told about the rename before the editor's tab is updated.
            parent.onItemRenamed(callback, position, fileItem);
            //更改FileTab
            AllItemsFileDialog.ItemListener fileSelectListener = parent.dialog.itemListener;
            if (fileSelectListener != null) {
                CodeFileItem renamedItem = fileItem;
                int renamedPosition = position;

                // Assumes the dialog's item listener is a CodesEditor. Any other type throws
                // ClassCastException here.
                CodesEditor editorFile = (CodesEditor) fileSelectListener;

                FileTabAdapter<CodeFileItem> fileAdapter = editorFile.fileAdapter;
                // The row position from the dialog's list is reused as the tab position in the
                // editor's file adapter.
                fileAdapter.notifyItemChanged(renamedPosition);
                editorFile.saveOpenFileList();
                editorFile.fileSelectedEvent.dispatch(new ActionDispatcher(0, renamedItem));
            }
        } else {
            // On failure the dialog is still dismissed below, unlike the empty-name and
            // existing-name cases.
            ToastUtils.showToastResId(R.string.code_file_item_name_failed_tips);
        }
        dialog.dismiss();
    }
}
