package app.editor.menu;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.util.ArrayList;

import util.ToastUtils;

/** Storage permission answer for the code file picker: granted opens the root folder, refused closes the picker. */
public final class PermissionResultCallback implements app.permission.result.PermissionResultCallback {

    public final LocalCodeFilePickActivity activity;

    public PermissionResultCallback(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList<String> grantedList, ArrayList<String> deniedList, boolean allGranted) {
        if (allGranted) {
            activity.initRootDirectory(true);
        } else {
            ToastUtils.showToastResId(R.string.local_code_file_pick_no_permission_tips);
            activity.finish();
        }
    }
}
