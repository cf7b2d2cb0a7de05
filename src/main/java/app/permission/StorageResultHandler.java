/*
 * Callback for the fragment's storage launcher that ignores the returned ActivityResult and calls
 * requestManageStorage, which finishes the chain task once all-files access is held or the API
 * level is below 30.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class StorageResultHandler implements ActivityResultCallback {

    public final PermissionFragment host;

    public StorageResultHandler(PermissionFragment host) {
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        PermissionFragment this$0 = this.host;
        ActivityResult activityResult = (ActivityResult) result;
        int zeroId = PermissionFragment.ZERO_ID;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestManageStorage();
    }
}
