package bytebuffer;

/**
 * Source of single bytes; each call consumes exactly one byte.
 */
public interface ByteReader {
    /**
     * Reads the next byte.
     */
    byte readByte();
}
