/*
 * Chain step for the draw-over-other-apps permission. Its check settles what it can without asking
 * the user, and its request sends the user to the system overlay settings for this app.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public final class OverlayPermission extends PermissionTask {

    public OverlayPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionBuilder, "permissionBuilder");
    }

    @Override
    public final void checkPermissions() {
        // Below API 23 the permission is moved from pending to granted without asking; each branch
        // ends with exactly one finish call.
        if (this.permissionBuilder.pendingPermissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            if (this.permissionBuilder.getSdkInt() >= 23) {
                if (Settings.canDrawOverlays(this.permissionBuilder.getContext())) {
                    finish();
                    return;
                } else {
                    this.permissionBuilder.getClass();
                    this.permissionBuilder.getClass();
                }
            } else {
                this.permissionBuilder.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
                this.permissionBuilder.pendingPermissions.remove("android.permission.SYSTEM_ALERT_WINDOW");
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
        if (!Settings.canDrawOverlays(createFragment.getContext())) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse(kotlin.jvm.internal.Intrinsics.stringPlus("package:", createFragment.requireActivity().getPackageName())));
            createFragment.overlayLauncher.launch(intent);
        } else {
            createFragment.requestOverlay();
        }
    }
}
