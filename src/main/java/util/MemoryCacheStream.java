package util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import app.config.Logger;

/**
 * this stream caches data written through {@link OutputStream} in memory.
 */
public final class MemoryCacheStream extends OutputStream {

    public final ByteArrayOutputStream outputArray = new ByteArrayOutputStream();

    /**
     * the max cached array size
     */
    public int maxSize = 5 << 20;

    /**
     * write one byte, only when the memory cache byte array size is satisfied.
     */
    @Override
    public void write(int oneByte) {
        // Bytes beyond maxSize, 5 << 20 (5 MiB) by default, are dropped with a warning per byte
        // and no exception; a 6 MiB write keeps only the first 5 MiB.
        if (outputArray.size() < maxSize) {
            outputArray.write(oneByte);
        } else {
            Logger.warning("CacheOutputStream", "will not write, outputArray.size is "
                    + "greater than max memory cache byte size");
        }
    }

}
