package app.selfupdate;

import java.io.File;
import util.FileUtils;

import app.iter.Box;

/**
 * Accepts the first downloaded update package, a file named update_package_<code>.apk, and keeps
 * it in the box.
 */
public final class UpdatePackageFilter implements FileUtils.FileFilter {
    public final Box<File> found;

    public UpdatePackageFilter(Box<File> found) {
        this.found = found;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if (file.isFile() && name.startsWith("update_package_") && name.endsWith(".apk")) {
            found.value = file;
            return true;
        }
        return false;
    }
}
