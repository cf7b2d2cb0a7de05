/*
 * Callback for the fragment's overlay launcher that ignores the returned ActivityResult and
 * rechecks through requestOverlay, which finishes the chain task only once
 * Settings.canDrawOverlays is true.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayResultHandler implements ActivityResultCallback {

    public final PermissionFragment host;

    public OverlayResultHandler(PermissionFragment host) {
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        PermissionFragment this$0 = this.host;
        ActivityResult activityResult = (ActivityResult) result;
        int zeroId = PermissionFragment.ZERO_ID;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestOverlay();
    }
}
