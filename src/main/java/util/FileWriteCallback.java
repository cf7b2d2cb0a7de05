/*
 * No-op write listener used by CrashException.saveToFile. It keeps the exception, drops the output
 * file argument and ignores both success and failure.
 */
package util;

import java.io.File;

public final class FileWriteCallback implements FileUtils.FileWriteListener {
    public final CrashReporter.CrashException listener;

    public FileWriteCallback(CrashReporter.CrashException listener, File outputFile) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String str, String str2) {
    }

    @Override
    public final void onFailure(String str, String str2, Throwable th) {
    }
}
