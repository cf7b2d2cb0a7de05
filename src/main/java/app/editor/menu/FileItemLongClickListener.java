package app.editor.menu;

import android.view.View;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import app.adapter.ItemLongClickListener;
import util.ToastUtils;

/** A long press on an entry of the code file picker shows its full path. */
public final class FileItemLongClickListener implements ItemLongClickListener<LocalCodeFileItem> {

    public final LocalCodeFilePickActivity activity;

    public FileItemLongClickListener(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(View view, int position, LocalCodeFileItem data) {
        ToastUtils.showToast(1, data.originFile.getAbsolutePath());
        return true;
    }
}
