/*
 * Chain step that asks for background location access. checkPermissions finishes at once when the
 * builder does not list ACCESS_BACKGROUND_LOCATION as special, when it is already granted, or when
 * neither fine nor coarse location is granted. Otherwise it points the shared PermissionFragment
 * at the builder and this task and launches the single-permission request. GrantResultHandler kind
 * 0 turns the answer into builder updates and a finish. requestPermissions ignores its list and
 * makes the same launch.
 */
package app.permission;

import android.os.Build;

import java.util.List;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundLocationTask extends PermissionTask {

    public BackgroundLocationTask(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
        Intrinsics.checkNotNullParameter(permissionBuilder, "permissionBuilder");
    }

    @Override
    public final void requestPermissions(List<String> permissions) {
        PermissionBuilder pb = this.permissionBuilder;
        PermissionFragment fragment = pb.getPermissionFragment();
        // The fragment must hold the builder and this task before the launch, since
        // GrantResultHandler drops the result when hasBuilderAndTask finds either null.
        fragment.permissionBuilder = pb;
        fragment.chainTask = this;
        fragment.permissionLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    @Override
    public final void checkPermissions() {
        if (this.permissionBuilder.specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // Below API 29 the permission is moved from specialPermissions to skippedPermissions;
            // the grant checks below still run afterwards.
            if (Build.VERSION.SDK_INT < 29) {
                this.permissionBuilder.specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                this.permissionBuilder.skippedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            if (m_2.isPermissionGranted(this.permissionBuilder.getActivity(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                finish();
                return;
            }
            boolean fineGranted = m_2.isPermissionGranted(this.permissionBuilder.getActivity(), "android.permission.ACCESS_FINE_LOCATION");
            boolean coarseGranted = m_2.isPermissionGranted(this.permissionBuilder.getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
            // Example: fine granted, coarse not and background not yet granted lead to the launch
            // below; with both foreground permissions missing the step finishes without asking.
            if (!fineGranted && !coarseGranted) {
                finish();
            } else {
                PermissionBuilder pb = this.permissionBuilder;
                PermissionFragment fragment = pb.getPermissionFragment();
                fragment.permissionBuilder = pb;
                fragment.chainTask = this;
                fragment.permissionLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
        } else {
            finish();
        }
    }
}
