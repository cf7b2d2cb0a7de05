/*
 * Chain step for all-files storage access. checkPermissions ends the step in every case, returning
 * early when access on API 30 or later is already held. requestPermissions hands the request to
 * the fragment shared through the builder.
 */
package app.permission;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.util.List;

public final class AllFilesAccessPermission extends PermissionTask {

    public AllFilesAccessPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionBuilder, "permissionBuilder");
    }

    @Override
    public final void checkPermissions() {
        if (permissionBuilder.pendingPermissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    finish();
                    return;
                } else {
                    permissionBuilder.getClass();
                    permissionBuilder.getClass();
                }
            }
        }
        finish();
    }

    @Override
    public final void requestPermissions(List<String> list) {
        PermissionBuilder permissionBuilder = this.permissionBuilder;
        permissionBuilder.getClass();
        PermissionFragment createFragment = permissionBuilder.getPermissionFragment();
        createFragment.permissionBuilder = permissionBuilder;
        createFragment.chainTask = this;
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            createFragment.storageLauncher.launch(intent);
        } else {
            createFragment.requestManageStorage();
        }
    }
}
