/*
 * Runnable that scans a FileScanner's root on the thread that runs it and hands the found files to
 * a listener. The depth field is passed as the task id, so results are delivered only if that id
 * still equals currentTaskId after collection.
 */
package file.scan;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ScanTask implements Runnable {
    public final FileScanner scanner;
    public final int depth;
    public final boolean recursive;
    public final Function1 filter;
    public final FileScanner.ResultListener listener;

    public ScanTask(FileScanner scanner, int depth, boolean recursive, Function1 filter, FileScanner.ResultListener listener) {
        this.scanner = scanner;
        this.depth = depth;
        this.recursive = recursive;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public final void run() {
        FileScanner scanner = this.scanner;
        int depth = this.depth;
        boolean recursive = this.recursive;
        Function1 filter = this.filter;
        FileScanner.ResultListener listener = this.listener;
        ArrayList files = new ArrayList();
        scanner.collectFiles(depth, scanner.rootDir, files, recursive, filter);
        // A scan superseded during collection returns without calling the listener.
        if (scanner.isCanceled(depth)) {
            return;
        }
        // Resetting to 0 marks the scan finished, so later checks with this task's id report it
        // canceled unless the id itself is 0.
        scanner.currentTaskId = 0;
        listener.onFilesFound(files);
    }
}
