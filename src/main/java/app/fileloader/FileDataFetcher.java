package app.fileloader;

import c9.m_2;

import j1.x;

import java.io.File;

/**
 * Hands back the given file as it is, with no I/O.
 */
public final class FileDataFetcher implements x {
    public final Object file;

    public FileDataFetcher(File file) {
        m_2.v(file);
        this.file = file;
    }

    @Override
    public final void e() {
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public final Class<File> c() {
        // Uses the runtime class of the stored object, which can be a File subclass.
        return (Class<File>) this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }
}
