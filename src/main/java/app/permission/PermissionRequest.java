/*
 * Sorts the given permission names into those asked for through the runtime dialog and those in
 * SPECIAL_PERMISSIONS that need a settings screen, then hands both sets to a new
 * PermissionBuilder, which runs the request chain.
 */
package app.permission;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Entry of a permission request: new PermissionRequest(activity).permissions(...).request(callback).
 */
public final class PermissionRequest {
    /** Permissions that are granted on a settings screen, each handled by its own chain step. */
    public static final Set<String> SPECIAL_PERMISSIONS = new LinkedHashSet<>(Arrays.asList(
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.REQUEST_INSTALL_PACKAGES"));

    public final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A name goes to special only on an exact match in SPECIAL_PERMISSIONS, so full names such as
     * android.permission.SYSTEM_ALERT_WINDOW are needed. Both sets keep first-seen order and drop
     * duplicates: (CAMERA, SYSTEM_ALERT_WINDOW, CAMERA) gives normal {CAMERA} and special
     * {SYSTEM_ALERT_WINDOW}. With no arguments, both sets are empty.
     */
    public PermissionBuilder permissions(String... permissions) {
        Set<String> normal = new LinkedHashSet<>();
        Set<String> special = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (SPECIAL_PERMISSIONS.contains(permission)) {
                special.add(permission);
            } else {
                normal.add(permission);
            }
        }
        return new PermissionBuilder(activity, normal, special);
    }
}
