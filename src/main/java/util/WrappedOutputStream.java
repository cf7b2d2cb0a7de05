package util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tees every byte written: onWrite gets it first, then the file stream, when there is one.
 * Closing closes the file stream.
 */
public abstract class WrappedOutputStream extends OutputStream {
    public final FileOutputStream fileStream;

    public WrappedOutputStream(FileOutputStream fileStream) {
        this.fileStream = fileStream;
    }

    public abstract void onWrite(int b);

    @Override
    public void write(int b) throws IOException {
        onWrite(b);
        if (fileStream != null) {
            fileStream.write(b);
        }
    }

    @Override
    public void flush() throws IOException {
        if (fileStream != null) {
            fileStream.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (fileStream != null) {
            fileStream.close();
        }
    }
}
