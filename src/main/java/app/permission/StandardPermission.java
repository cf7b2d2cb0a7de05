/*
 * Chain step for ordinary runtime permissions: it sorts the builder's list into granted and
 * missing ones and asks through the builder when any are missing.
 */
package app.permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class StandardPermission extends PermissionTask {

    public StandardPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionBuilder, "permissionBuilder");
    }

    @Override
    public final void checkPermissions() {
        ArrayList arrayList = new ArrayList();
        for (String str : this.permissionBuilder.permissions) {
            if (c9.m_2.isPermissionGranted(this.permissionBuilder.getContext(), str)) {
                this.permissionBuilder.grantedPermissions.add(str);
            } else {
                arrayList.add(str);
            }
        }
        if (arrayList.isEmpty()) {
            finish();
        } else {
            this.permissionBuilder.getClass();
            PermissionBuilder permissionBuilder = this.permissionBuilder;
            permissionBuilder.requestPermissions(permissionBuilder.permissions, this);
        }
    }

    @Override
    public final void requestPermissions(List<String> list) {
        HashSet hashSet = new HashSet(this.permissionBuilder.grantedPermissions);
        hashSet.addAll(list);
        if (!hashSet.isEmpty()) {
            this.permissionBuilder.requestPermissions(hashSet, this);
        } else {
            finish();
        }
    }
}
