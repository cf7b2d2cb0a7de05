package app.fileloader;

import h1.h_2;
import h1.j_2;

import j1.x;

import java.io.File;

public final class FileLoaderFactory implements j_2 {
    @Override
    public final x a(Object o, int width, int height, h_2 options) {
        File file = (File) o;
        return new FileDataFetcher(file);
    }

    /**
     * Every File is accepted; the item is only cast, so a non-File item throws ClassCastException.
     */
    @Override
    public final boolean b(Object item, h_2 options) {
        File file = (File) item;
        return true;
    }
}
