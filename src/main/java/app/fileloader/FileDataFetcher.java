/*
 * Wraps an existing File as a Glide Resource so it can be handed back unchanged; it holds nothing
 * that needs releasing.
 */
package app.fileloader;

import c9.m_2;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileDataFetcher implements Resource {
    public final Object file;

    public FileDataFetcher(File file) {
        m_2.requireNonNull(file);
        this.file = file;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final int getSize() {
        // A fixed nominal size of 1, whatever the file's length.
        return 1;
    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }
}
