/*
 * Callback for the fragment's write-settings launcher that ignores the returned ActivityResult and
 * calls requestWriteSettings, which finishes the chain task only once Settings.System.canWrite is
 * true.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class WriteSettingsResultHandler implements ActivityResultCallback {

    public final PermissionFragment host;

    public WriteSettingsResultHandler(PermissionFragment host) {
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        PermissionFragment this$0 = this.host;
        ActivityResult activityResult = (ActivityResult) result;
        int zeroId = PermissionFragment.ZERO_ID;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestWriteSettings();
    }
}
