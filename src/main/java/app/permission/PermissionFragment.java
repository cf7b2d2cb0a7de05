/*
 * Fragment that owns the Activity Result launchers a permission chain uses. A task stores its
 * PermissionBuilder and ChainTask in the public fields, then launches one of the launchers. The
 * matching handler class reads those fields back, updates the builder's granted and denied sets
 * where needed and calls finish on the task. The request methods below recheck a special
 * permission after its settings screen returns. They finish the task only when the right is now
 * held or the API level has no such check.
 */
package app.permission;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

public final class PermissionFragment extends Fragment {

    public static final int ZERO_ID = 0;

    /**
     * Null until a task assigns it before launching; every result path checks it through
     * hasBuilderAndTask first.
     */
    public PermissionBuilder permissionBuilder;

    public ChainTask chainTask;

    /**
     * Launchers are registered as field initializers, during construction, because AndroidX
     * requires registerForActivityResult before the fragment is created and throws
     * IllegalStateException if it is called later.
     */
    public final ActivityResultLauncher<String[]> multiplePermissionsLauncher =
            registerForActivityResult(new RequestMultiplePermissions(), new PermissionResultHandler(this, 0));

    /**
     * Single-permission launcher used for background location; its Boolean result goes to
     * GrantResultHandler kind 0.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new RequestPermission(), new GrantResultHandler(this, 0));

    public final ActivityResultLauncher<Intent> overlayLauncher =
            registerForActivityResult(new StartActivityForResult(), new OverlayResultHandler(this));

    public final ActivityResultLauncher<Intent> writeSettingsLauncher =
            registerForActivityResult(new StartActivityForResult(), new WriteSettingsResultHandler(this));

    public final ActivityResultLauncher<Intent> storageLauncher =
            registerForActivityResult(new StartActivityForResult(), new StorageResultHandler(this));

    /**
     * Results from the unknown-sources settings screen go to PermissionResultHandler kind 1, which
     * calls requestInstallPackages.
     */
    public final ActivityResultLauncher<Intent> unknownSourcesLauncher =
            registerForActivityResult(new StartActivityForResult(), new PermissionResultHandler(this, 1));

    {
        // Registers another settings-screen launcher whose callback, GrantResultHandler kind 1,
        // asks the chain task again for the builder's pending permissions.
        this.registerForActivityResult(new StartActivityForResult(), new GrantResultHandler(this, 1));
    }

    /**
     * Returns false, after logging a warning under the tag PermissionX, when either the builder or
     * the chain task is still null; every result handler stops on false.
     */
    public final boolean hasBuilderAndTask() {
        String str = "PermissionX";
        if (this.permissionBuilder == null || this.chainTask == null) {
            Log.w(str, "PermissionBuilder and ChainTask should not be null at this time, so we can do nothing in this case.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * On API 26 and up the task finishes only once canRequestPackageInstalls is true; otherwise
     * the method returns without finishing. That method does not exist below 26, so there the task
     * finishes at once.
     */
    public final void requestInstallPackages() {
        if (!this.hasBuilderAndTask()) return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (!requireActivity().getPackageManager().canRequestPackageInstalls()) {
                PermissionBuilder permissionBuilder = this.permissionBuilder;
                if (permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                } else if (permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                } else return;
            }
            ChainTask chainTask = this.chainTask;
            if (chainTask != null) {
                chainTask.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        } else {
            ChainTask chainTask2 = this.chainTask;
            if (chainTask2 != null) {
                chainTask2.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        }
    }

    /**
     * Same pattern for all-files access: from API 30 the task finishes only when
     * Environment.isExternalStorageManager is true, and earlier versions finish immediately.
     */
    public final void requestManageStorage() {
        if (!this.hasBuilderAndTask()) return;
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                PermissionBuilder permissionBuilder = this.permissionBuilder;
                if (permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                } else if (permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                } else return;
            }
            ChainTask chainTask = this.chainTask;
            if (chainTask != null) {
                chainTask.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        } else {
            ChainTask chainTask2 = this.chainTask;
            if (chainTask2 != null) {
                chainTask2.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        }
    }

    /**
     * Finishes the task when Settings.canDrawOverlays reports the overlay right is held, and
     * otherwise returns without finishing.
     */
    public final void requestOverlay() {
        if (!this.hasBuilderAndTask()) return;
        if (Settings.canDrawOverlays(getContext())) {
            ChainTask chainTask = this.chainTask;
            if (chainTask != null) {
                chainTask.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        } else {
            PermissionBuilder permissionBuilder = this.permissionBuilder;
            if (permissionBuilder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pb");
                throw null;
            } else if (permissionBuilder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pb");
                throw null;
            } else return;
        }
    }

    /**
     * Finishes the task when Settings.System.canWrite reports the write-settings right is held,
     * and otherwise returns without finishing.
     */
    public final void requestWriteSettings() {
        if (!this.hasBuilderAndTask()) return;
        if (Settings.System.canWrite(getContext())) {
            ChainTask chainTask = this.chainTask;
            if (chainTask != null) {
                chainTask.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
        } else {
            PermissionBuilder permissionBuilder = this.permissionBuilder;
            if (permissionBuilder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pb");
                throw null;
            } else if (permissionBuilder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pb");
                throw null;
            } else return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, hasBuilderAndTask logs its warning when the builder or task is
        // still unset.
        if (this.hasBuilderAndTask() && this.permissionBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pb");
            throw null;
        }
    }
}
