package install;

import java.util.LinkedList;

/**
 * The package tasks that PackageChangeReceiver has queued, oldest first.
 */
public final class PackageTasks {
    public static final LinkedList<PackageTask> tasks = new LinkedList<>();

    private PackageTasks() {
    }
}
