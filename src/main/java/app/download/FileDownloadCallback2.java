/*
 * A FileDownloadCallback built from a File's absolute path, with isCallbackAsync fixed to true so
 * subclasses cannot change it.
 */
package app.download;

import java.io.File;

public abstract class FileDownloadCallback2 extends FileDownloadCallback {
    @Override
    public final boolean isCallbackAsync() {
        return true;
    }

    public FileDownloadCallback2(File file) {
        super(file.getAbsolutePath());
    }
}
