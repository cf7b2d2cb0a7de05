package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import app.permission.result.PermissionResultCallback;

/**
 * Holds one permission request and its results while the chain of PermissionTasks runs, and
 * tells the callback when the last task has finished.
 */
public final class PermissionBuilder {
    public static final String FRAGMENT_TAG = "PermissionFragment";

    public final FragmentActivity activity;
    /** The runtime permissions asked for. */
    public final Set<String> permissions;
    /** The permissions that need a settings screen. */
    public final Set<String> specialPermissions;
    /** Every permission asked for. */
    public final Set<String> requestedPermissions = new LinkedHashSet<>();
    /** Asked for and not granted yet. */
    public final Set<String> pendingPermissions = new LinkedHashSet<>();
    public final Set<String> grantedPermissions = new LinkedHashSet<>();
    public final Set<String> deniedPermissions = new LinkedHashSet<>();
    public final Set<String> permanentDeniedPermissions = new LinkedHashSet<>();
    /** Not requestable on this Android version. */
    public final Set<String> skippedPermissions = new LinkedHashSet<>();
    public PermissionResultCallback callback;

    public PermissionBuilder(FragmentActivity activity, Set<String> permissions, Set<String> specialPermissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.specialPermissions = specialPermissions;
        requestedPermissions.addAll(permissions);
        requestedPermissions.addAll(specialPermissions);
        pendingPermissions.addAll(requestedPermissions);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public int getTargetSdkVersion() {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /** Runs the chain: runtime permissions first, then each special permission's step. */
    public void request(PermissionResultCallback callback) {
        this.callback = callback;
        PermissionTask[] chain = {
                new StandardPermission(this),
                new BackgroundLocationTask(this),
                new OverlayPermission(this),
                new WriteSettingsPermission(this),
                new AllFilesAccessPermission(this),
                new InstallPackagesTask(this)};
        for (int i = 0; i + 1 < chain.length; i++) {
            chain[i].next = chain[i + 1];
        }
        chain[0].checkPermissions();
    }

    /** The invisible fragment that launches the requests, added to the activity on first use. */
    public PermissionFragment getPermissionFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof PermissionFragment) {
            return (PermissionFragment) existing;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    public void requestPermissions(Collection<String> permissions, ChainTask chainTask) {
        PermissionFragment fragment = getPermissionFragment();
        fragment.permissionBuilder = this;
        fragment.chainTask = chainTask;
        fragment.multiplePermissionsLauncher.launch(permissions.toArray(new String[0]));
    }

    /** Whether the permission is held now; special permissions are read from their own settings. */
    public boolean isGranted(String permission) {
        switch (permission) {
            case "android.permission.SYSTEM_ALERT_WINDOW":
                return Settings.canDrawOverlays(activity);
            case "android.permission.WRITE_SETTINGS":
                return Settings.System.canWrite(activity);
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return getSdkInt() >= 30 && Environment.isExternalStorageManager();
            case "android.permission.REQUEST_INSTALL_PACKAGES":
                return getSdkInt() < 26 || activity.getPackageManager().canRequestPackageInstalls();
            default:
                return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** Called by the last task: everything asked for and not held counts as denied. */
    public void onChainFinished() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : requestedPermissions) {
            if (grantedPermissions.contains(permission) || isGranted(permission)) {
                grantedPermissions.add(permission);
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        pendingPermissions.removeAll(grantedPermissions);
        if (callback != null) {
            callback.onResult(granted, denied, denied.isEmpty());
        }
    }
}
