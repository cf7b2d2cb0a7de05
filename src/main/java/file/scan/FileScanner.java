/*
 * Collects files under a root directory and lets a newer scan cancel an older one. Each scan
 * carries an int task id and stays live only while that id equals the volatile currentTaskId, so a
 * change made on another thread is seen. Every check that finds a stale id logs an error. Because
 * currentTaskId starts at -1, a caller has to set it to the task's id before collecting, or
 * nothing is gathered.
 */
package file.scan;

import kotlin.jvm.functions.Function1;

import app.config.Logger;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileScanner {
    /**
     * AtomicInteger counter that starts at 1, for handing out task ids across threads.
     */
    public static final AtomicInteger taskIds = new AtomicInteger(1);
    public final File rootDir;
    public volatile int currentTaskId;

    public FileScanner(File file) {
        this.rootDir = file;
        this.currentTaskId = -1;
    }

    public final void collectFiles(int taskId, File file, ArrayList result, boolean recursive, Function1 filter) {
        if (isCanceled(taskId)) {
            return;
        }
        if (FileUtils.isExistingDirectory(file)) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return;
            }
            for (File child : listFiles) {
                // A canceled child is skipped, but the loop still checks each remaining child, so
                // it finishes without adding anything more.
                if (!isCanceled(taskId)) {
                    // In non-recursive mode, subdirectories are treated like files and go through
                    // the filter. In recursive mode they are descended into and never added
                    // themselves.
                    if (!recursive || !FileUtils.isExistingDirectory(child)) {
                        // skip entries the filter rejects
                        if (filter != null) {
                            if (!(Boolean) filter.invoke(child)) {
                                continue;
                            }
                        }
                        result.add(child);
                    } else {
                        collectFiles(taskId, child, result, recursive, filter);
                    }
                }
            }
            return;
        }
        // A root that is a plain file is added without consulting the filter.
        if (FileUtils.isFile(file)) {
            result.add(file);
        }
    }

    public final boolean isCanceled(int taskId) {
        boolean canceled = taskId != this.currentTaskId;
        if (canceled) {
            Logger.error("FileScanner", "taskIsCanceled() called with: taskIsCanceled = " + canceled);
        }
        return canceled;
    }

    public interface ResultListener {
        void onFilesFound(ArrayList files);
    }
}
