/*
 * Chain step for REQUEST_INSTALL_PACKAGES. requestPermissions binds the shared fragment to the
 * builder and this task. On API 26 and up it opens the unknown-sources settings screen for this
 * package, and PermissionResultHandler kind 1 turns its return into a call to
 * requestInstallPackages; older versions call requestInstallPackages directly.
 */
package app.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InstallPackagesTask extends PermissionTask {
    public InstallPackagesTask(PermissionBuilder pb) {
        super(pb);
        Intrinsics.checkNotNullParameter(pb, "permissionBuilder");
    }

    @Override
    public final void requestPermissions(List<String> permissions) {
        PermissionBuilder pb = this.permissionBuilder;
        PermissionFragment fragment = pb.getPermissionFragment();
        fragment.permissionBuilder = pb;
        fragment.chainTask = this;
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            // The data URI is package: followed by the activity's package name, for example
            // package:a.b.
            intent.setData(Uri.parse(Intrinsics.stringPlus("package:", fragment.requireActivity().getPackageName())));
            fragment.unknownSourcesLauncher.launch(intent);
        } else {
            fragment.requestInstallPackages();
        }
    }

    @Override
    public final void checkPermissions() {
        // When the permission is listed as special and both the device and the target SDK are at
        // 26 or above, a granted install right finishes early; every other path reaches the finish
        // below.
        if (this.permissionBuilder.specialPermissions.contains("android.permission.REQUEST_INSTALL_PACKAGES")
                && Build.VERSION.SDK_INT >= 26 && this.permissionBuilder.getTargetSdkVersion() >= 26) {
            PackageManager packageManager =
                    this.permissionBuilder.getActivity().getPackageManager();

            if (packageManager.canRequestPackageInstalls()) {
                finish();
                return;
            }
        }
        finish();
    }
}
