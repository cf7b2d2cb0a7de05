/*
 * Glide decoder that accepts every source item and wraps it, cast to File, in a FileDataFetcher
 * without reading it; width, height and options are ignored.
 */
package app.fileloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileLoaderFactory implements ResourceDecoder {
    @Override
    public final Resource decode(Object o, int width, int height, Options options) {
        File file = (File) o;
        return new FileDataFetcher(file);
    }

    @Override
    public final boolean handles(Object item, Options options) {
        // The cast throws ClassCastException for a non-File item; otherwise the answer is always
        // true.
        File file = (File) item;
        return true;
    }
}
