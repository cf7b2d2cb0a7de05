/*
 * Chain step for the write-system-settings permission. Its check settles what it can without
 * asking the user, and its request sends the user to the system settings page for this app.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public final class WriteSettingsPermission extends PermissionTask {

    public WriteSettingsPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionBuilder, "permissionBuilder");
    }

    @Override
    public final void checkPermissions() {
        // Below API 23 the permission is moved from pending to granted without asking; each branch
        // ends with exactly one finish call.
        if (this.permissionBuilder.pendingPermissions.contains("android.permission.WRITE_SETTINGS")) {
            if (this.permissionBuilder.getSdkInt() >= 23) {
                if (Settings.System.canWrite(this.permissionBuilder.getContext())) {
                    finish();
                    return;
                } else {
                    this.permissionBuilder.getClass();
                    this.permissionBuilder.getClass();
                }
            } else {
                this.permissionBuilder.grantedPermissions.add("android.permission.WRITE_SETTINGS");
                this.permissionBuilder.pendingPermissions.remove("android.permission.WRITE_SETTINGS");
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
        if (!Settings.System.canWrite(createFragment.getContext())) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse(kotlin.jvm.internal.Intrinsics.stringPlus("package:", createFragment.requireActivity().getPackageName())));
            createFragment.writeSettingsLauncher.launch(intent);
        } else {
            createFragment.requestWriteSettings();
        }
    }
}
