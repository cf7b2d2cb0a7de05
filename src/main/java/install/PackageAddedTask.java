package install;

import app.iter.BooleanBox;

/**
 * A package that was added or replaced, with the version code installed at that time.
 */
public final class PackageAddedTask implements PackageTask {
    public final String packageName;
    public final int versionCode;
    /** Set by whoever handles the task. */
    public final BooleanBox handled;

    public PackageAddedTask(String packageName, int versionCode, BooleanBox handled) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.handled = handled;
    }
}
