/*
 * Receives results for two PermissionFragment launchers, picked by kind. Kind 0 gets the Boolean
 * from the single background-location request. A grant adds ACCESS_BACKGROUND_LOCATION to the
 * builder's granted set and drops it from both denied sets; a refusal changes no set. Both
 * outcomes finish the chain task. Any other kind ignores the ActivityResult and asks the chain
 * task again for the builder's pending permissions. Both branches do nothing when the fragment
 * lacks its builder or task.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;


import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GrantResultHandler implements ActivityResultCallback {

    public final int kind;
    public final PermissionFragment host;

    public GrantResultHandler(PermissionFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                PermissionFragment this$0 = this.host;
                Boolean turnOnBackgroundLocationPermission = (Boolean) result;
                int zeroId = PermissionFragment.ZERO_ID;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null result makes this check throw NullPointerException before the Boolean is
                // unboxed.
                Intrinsics.checkNotNullExpressionValue(turnOnBackgroundLocationPermission, "granted");
                // Without a builder and task there is nothing to update or finish;
                // hasBuilderAndTask has already logged a warning.
                if (!this$0.hasBuilderAndTask()) return;
                if (turnOnBackgroundLocationPermission.booleanValue()) {
                    PermissionBuilder permissionBuilder = this$0.permissionBuilder;
                    if (permissionBuilder == null) {
                        // throwUninitializedPropertyAccessException always throws, naming the
                        // missing property, so the throw null after it is never reached; the same
                        // pattern guards every later read of pb and task.
                        Intrinsics.throwUninitializedPropertyAccessException("pb");
                        throw null;
                    } else {
                        // A grant moves the permission into grantedPermissions and out of both
                        // deniedPermissions and permanentDeniedPermissions, so it is left in
                        // neither denied set.
                        permissionBuilder.grantedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                        PermissionBuilder permissionBuilder2 = this$0.permissionBuilder;
                        if (permissionBuilder2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        } else {
                            permissionBuilder2.deniedPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                            PermissionBuilder permissionBuilder3 = this$0.permissionBuilder;
                            if (permissionBuilder3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pb");
                                throw null;
                            } else {
                                permissionBuilder3.permanentDeniedPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                                ChainTask chainTask = this$0.chainTask;
                                if (chainTask != null) {
                                    chainTask.finish();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("task");
                                    throw null;
                                }
                            }
                        }
                    }
                } else {
                    // A refusal leaves every builder set as it was and still calls finish on the
                    // chain task.
                    this$0.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION");
                    PermissionBuilder permissionBuilder4 = this$0.permissionBuilder;
                    if (permissionBuilder4 != null) {
                        ChainTask chainTask2 = this$0.chainTask;
                        if (chainTask2 != null) {
                            chainTask2.finish();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("task");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pb");
                        throw null;
                    }
                }
                break;
            }
            default: {
                PermissionFragment _this = this.host;
                ActivityResult activityResult = (ActivityResult) result;
                int zeroId1 = PermissionFragment.ZERO_ID;
                Intrinsics.checkNotNullParameter(_this, "this$0");
                if (!_this.hasBuilderAndTask()) return;
                ChainTask chainTask3 = _this.chainTask;
                if (chainTask3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("task");
                    throw null;
                }
                PermissionBuilder permissionBuilder6 = _this.permissionBuilder;
                if (permissionBuilder6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // The pending permissions are copied into a new ArrayList, so the task receives a
                // snapshot that later changes to pendingPermissions do not alter.
                chainTask3.requestPermissions(new ArrayList<>(permissionBuilder6.pendingPermissions));
                break;
            }
        }
    }
}
