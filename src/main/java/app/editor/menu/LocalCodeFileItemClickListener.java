/*
 * Handles taps in the local code-file picker. A tapped directory is opened, and an existing code
 * file of at most 2 MB has its selection toggled, within the activity's selection limit. Every
 * other case shows a toast saying why nothing happened. Selection is kept both in the row's
 * checkbox and in the item's selected flag, and the two are updated together.
 */
package app.editor.menu;

import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;
import java.util.Arrays;

import app.adapter.ItemClickListener;
import app.compile.Language;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import util.FileUtils;
import util.ToastUtils;

public final class LocalCodeFileItemClickListener
implements ItemClickListener {
    public final LocalCodeFilePickActivity activity;

    public LocalCodeFileItemClickListener(LocalCodeFilePickActivity localCodeFilePickActivity) {
        this.activity = localCodeFilePickActivity;
    }

    @Override
    public final void onItemClick(View view, int n, Object object) {
        LocalCodeFilePickActivity localCodeFilePickActivity = this.activity;
        LocalCodeFileItem localCodeFileItem = (LocalCodeFileItem)object;
        Intrinsics.checkNotNullParameter(localCodeFilePickActivity, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(localCodeFileItem, "data");
        // Directories are checked first and opened with loadDirectory, passing true.
        if (FileUtils.isExistingDirectory(localCodeFileItem.originFile)) {
            localCodeFilePickActivity.loadDirectory(localCodeFileItem.originFile, true);
        } else {
            int messageResId;
            // Checks run in this order: missing file, then unknown extension, then size. The first
            // check that fails picks the toast.
            if (!FileUtils.isFile(localCodeFileItem.originFile)) {
                messageResId = R.string.local_code_file_pick_file_not_exists;
            } else if (Language.fromExtension(localCodeFileItem.originFile.getAbsolutePath()) == null) {
                messageResId = R.string.local_code_file_pick_not_code_file;
            } else {
                File file = localCodeFileItem.originFile;
                // Files larger than 2 MB are rejected
                if ((FileUtils.isFile(file) ? file.length() : -1L) <= 2097152L) {
                    // The tapped view is taken to be the picker's FileItemView, and its checkbox
                    // state, not the item flag, decides the toggle.
                    LocalCodeFilePickActivity.FileItemView itemView = (LocalCodeFilePickActivity.FileItemView)view;
                    boolean checked = !itemView.getMultiSelectCheckBox().isChecked();
                    // The limit is checked only when turning selection on, so deselecting works
                    // even at the limit. The tips string is formatted with the limit.
                    if (checked && localCodeFilePickActivity.getSelectedFiles().size() >= localCodeFilePickActivity.getMaxSelectCount()) {
                        String message = String.format(m_2.getString(R.string.local_code_file_max_file_count_tips),
                                Arrays.copyOf(new Object[]{Integer.valueOf(localCodeFilePickActivity.getMaxSelectCount())}, 1));
                        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(this, *args)");
                        ToastUtils.showToast(0, message);
                        return;
                    }
                    // Checkbox and item flag are set to the same value so the row and the data
                    // stay in step.
                    itemView.getMultiSelectCheckBox().setChecked(checked);
                    localCodeFileItem.selected = checked;
                    return;
                }
                messageResId = R.string.local_code_file_pick_file_too_large;
            }
            ToastUtils.showToastResId(messageResId);
        }
    }
}
