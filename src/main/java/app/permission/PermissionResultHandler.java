/*
 * Handles two PermissionFragment launchers, chosen by kind. Kind 0 turns the map from a
 * multiple-permission request into the builder's outcome sets. grantedPermissions is rebuilt from
 * scratch. Each refused permission lands in deniedPermissions or permanentDeniedPermissions,
 * depending on whether a rationale should be shown. Anything listed as denied but granted by now
 * is added back to granted. The chain task is then finished whatever the counts show. Any other
 * kind ignores the ActivityResult and lets requestInstallPackages recheck the install right.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;


import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultHandler implements ActivityResultCallback {

    public final int kind;
    public final PermissionFragment host;

    public PermissionResultHandler(PermissionFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                PermissionFragment _this = this.host;
                Map<String, Boolean> grantResults = (Map) result;
                int zeroId = PermissionFragment.ZERO_ID;
                Intrinsics.checkNotNullParameter(_this, "this$0");
                Intrinsics.checkNotNullExpressionValue(grantResults, "grantResults");
                // Nothing is recorded or finished when the fragment lacks its builder or chain
                // task.
                if (!_this.hasBuilderAndTask()) {
                    return;
                }
                PermissionBuilder permissionBuilder = _this.permissionBuilder;
                if (permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // grantedPermissions is cleared so it reflects only this result plus the recheck
                // below, not earlier rounds.
                permissionBuilder.grantedPermissions.clear();
                ArrayList<String> arrayList = new ArrayList<>();
                ArrayList<String> arrayList2 = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : grantResults.entrySet()) {
                    String key = entry.getKey();
                    Set<String> removeFrom;
                    // Granted: add to granted and drop from denied here, and from permanentDenied
                    // through the shared remove at the end of the loop.
                    if (entry.getValue()) {
                        PermissionBuilder permissionBuilder2 = _this.permissionBuilder;
                        if (permissionBuilder2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        permissionBuilder2.grantedPermissions.add(key);
                        PermissionBuilder permissionBuilder3 = _this.permissionBuilder;
                        if (permissionBuilder3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        permissionBuilder3.deniedPermissions.remove(key);
                        PermissionBuilder permissionBuilder4 = _this.permissionBuilder;
                        if (permissionBuilder4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        removeFrom = permissionBuilder4.permanentDeniedPermissions;
                    } else {
                        // Refused with a rationale to show counts as a plain denial; continue
                        // skips the shared remove, so the key is not taken out of
                        // permanentDeniedPermissions.
                        boolean z = _this.shouldShowRequestPermissionRationale(key);
                        if (z) {
                            arrayList.add(key);
                            PermissionBuilder permissionBuilder5 = _this.permissionBuilder;
                            if (permissionBuilder5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pb");
                                throw null;
                            }
                            permissionBuilder5.deniedPermissions.add(key);
                            continue;
                        }
                        // Refused with no rationale to show is recorded as permanently denied and
                        // taken out of the plain denied set.
                        arrayList2.add(key);
                        PermissionBuilder permissionBuilder6 = _this.permissionBuilder;
                        if (permissionBuilder6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        permissionBuilder6.permanentDeniedPermissions.add(key);
                        PermissionBuilder permissionBuilder7 = _this.permissionBuilder;
                        if (permissionBuilder7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        removeFrom = permissionBuilder7.deniedPermissions;
                    }
                    removeFrom.remove(key);
                }
                ArrayList<String> arrayList3 = new ArrayList<>();
                PermissionBuilder permissionBuilder8 = _this.permissionBuilder;
                if (permissionBuilder8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // Both denied sets are copied into a separate list first, so the loop below never
                // changes the collection it iterates.
                arrayList3.addAll(permissionBuilder8.deniedPermissions);
                PermissionBuilder permissionBuilder9 = _this.permissionBuilder;
                if (permissionBuilder9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                arrayList3.addAll(permissionBuilder9.permanentDeniedPermissions);
                // denied permissions that are granted by now count as granted
                for (String str : arrayList3) {
                    // Only deniedPermissions loses a permission found granted now; an entry in
                    // permanentDeniedPermissions stays there while also being added to granted.
                    if (m_2.isPermissionGranted(_this.getContext(), str)) {
                        PermissionBuilder permissionBuilder10 = _this.permissionBuilder;
                        if (permissionBuilder10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        permissionBuilder10.deniedPermissions.remove(str);
                        PermissionBuilder permissionBuilder11 = _this.permissionBuilder;
                        if (permissionBuilder11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pb");
                            throw null;
                        }
                        permissionBuilder11.grantedPermissions.add(str);
                    }
                }
                PermissionBuilder permissionBuilder12 = _this.permissionBuilder;
                if (permissionBuilder12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // Example: CAMERA and RECORD_AUDIO are requested, and the result has CAMERA true
                // and RECORD_AUDIO false with a rationale. Granted then holds CAMERA and denied
                // holds RECORD_AUDIO. The recheck finds RECORD_AUDIO still not granted, so 1
                // differs from 2 and the path after the all-granted case runs.
                int grantedCount = permissionBuilder12.grantedPermissions.size();
                PermissionBuilder permissionBuilder13 = _this.permissionBuilder;
                if (permissionBuilder13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                // Only sizes are compared; when the granted count matches the requested count the
                // task finishes and returns here.
                if (grantedCount == permissionBuilder13.requestedPermissions.size()) {
                    ChainTask chainTask = _this.chainTask;
                    if (chainTask == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    chainTask.finish();
                    return;
                }
                if (_this.permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                ChainTask chainTask2 = _this.chainTask;
                if (chainTask2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("task");
                    throw null;
                }
                // The not-all-granted path also finishes the task, so both outcomes close the
                // step.
                chainTask2.finish();
                if (_this.permissionBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pb");
                    throw null;
                }
                return;
            }
            default: {
                PermissionFragment this$0 = this.host;
                ActivityResult activityResult = (ActivityResult) result;
                int zeroId = PermissionFragment.ZERO_ID;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Kind 1 follows the unknown-sources settings screen; requestInstallPackages
                // decides whether to finish.
                this$0.requestInstallPackages();
                return;
            }
        }
    }
}
