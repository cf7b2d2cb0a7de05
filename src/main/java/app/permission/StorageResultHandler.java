package app.permission;

import c9.m_2;

/**
 * Returning from the all-files access screen re-checks it; the activity result is ignored.
 */
public final class StorageResultHandler implements androidx.activity.result.b_2 {

    public final PermissionFragment host;

    public StorageResultHandler(PermissionFragment host) {
        this.host = host;
    }

    @Override
    public final void a(Object result) {
        PermissionFragment this$0 = this.host;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) result;
        int zeroId = PermissionFragment.ZERO_ID;
        m_2.x("this$0", this$0);
        this$0.requestManageStorage();
    }
}
