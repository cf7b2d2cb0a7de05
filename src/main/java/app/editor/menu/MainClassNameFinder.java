/*
 * A file filter for FileUtils scans. It parses each visited file with MainClassScanner, and when
 * the scanner reports a main class, it writes that class name into slot 0 of the caller's array
 * and accepts the file.
 */
package app.editor.menu;

import java.io.File;

import scanner.MainClassScanner;
import util.FileUtils;

public final class MainClassNameFinder implements FileUtils.FileFilter {
    public final String[] result;

    /**
     * The array is shared with the caller, which reads index 0 after the scan, so it must have a
     * length of at least 1.
     */
    public MainClassNameFinder(String[] strArr) {
        this.result = strArr;
    }

    @Override
    public final boolean accept(File file) {
        String[] strArr = this.result;
        MainClassScanner finder = new MainClassScanner(file.getAbsolutePath());
        if (finder.found) {
            strArr[0] = finder.className;
            return true;
        }
        return false;
    }
}
