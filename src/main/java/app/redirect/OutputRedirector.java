/*
 * Sends the process's own standard output or standard error into a temporary file and hands
 * whatever is written there to listeners. openRedirect picks the file and falls back to the app
 * cache directory. redirect then points descriptor 1 or 2 at that file and starts a StreamPump on
 * the background executor, which reads the file until quit is set. The listener fields are read
 * again for every chunk, so they can be set or swapped after redirect has started.
 */
package app.redirect;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import kotlin.jvm.internal.Intrinsics;

import app.config.Logger;

import app.core2.BasicApplication;

import util.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class OutputRedirector {
    public volatile boolean quit;
    public volatile FileOutputStream inputWriter;
    public volatile OutputListener outputListener;
    public volatile OutputListener errorListener;

    public interface OutputListener {
        void onData(byte[] data, int length);
    }

    /**
     * Any failure creating the file in fileDir, for example an unwritable directory, is retried
     * once in the app cache directory. If fileDir already is that directory, the failure is
     * rethrown instead, which also ends the recursion.
     */
    public static File openRedirect(File fileDir, boolean isError) throws IOException {
        File redirectFile;
        try {
            redirectFile = File.createTempFile(isError ? "error_output_redirect_" : "output_redirect_", ".txt", fileDir);
            redirectFile.deleteOnExit();
        } catch (Throwable e) {
            Context basicApplication = BasicApplication.instance;
            Intrinsics.checkNotNullExpressionValue(basicApplication, "getBasicApplication()");
            File cacheDir = basicApplication.getCacheDir();
            if (Intrinsics.areEqual(fileDir.getAbsolutePath(), cacheDir.getAbsolutePath())) {
                throw e;
            }
            redirectFile = openRedirect(cacheDir, isError);
        }
        return redirectFile;
    }

    public final void redirect(File redirectFile, boolean isError) throws ErrnoException {
        Logger.debug("IORedirect", "redirectOutputErrorOutput() called with: isError = " + isError
                + ", redirectFile = " + redirectFile);

        final int mode = OsConstants.S_IRUSR
                | OsConstants.S_IWUSR
                | OsConstants.S_IRGRP
                | OsConstants.S_IWGRP
                | OsConstants.S_IROTH
                | OsConstants.S_IWOTH;

        java.io.FileDescriptor fd = Os.open(
                redirectFile.getAbsolutePath(),
                OsConstants.O_RDWR | OsConstants.O_CREAT,
                mode
        );

        // 2 is stderr, 1 is stdout
        try {
            Os.dup2(fd, isError ? 2 : 1);
        } finally {
            // Closing the original descriptor does not undo the redirect, because dup2 gave stdout
            // or stderr its own reference to the open file.
            Os.close(fd);
        }
        BackgroundExecutor.execute(new StreamPump(redirectFile, this, isError));
    }
}
