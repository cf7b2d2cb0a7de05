package app.permission;

/**
 * One step of a permission request chain. finish() hands over to the next step, and after the
 * last one to the builder's callback.
 */
public abstract class PermissionTask implements ChainTask {
    public final PermissionBuilder permissionBuilder;
    public PermissionTask next;

    public PermissionTask(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    @Override
    public void finish() {
        if (next != null) {
            next.checkPermissions();
        } else {
            permissionBuilder.onChainFinished();
        }
    }
}
