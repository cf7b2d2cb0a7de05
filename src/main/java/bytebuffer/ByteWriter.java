package bytebuffer;

/**
 * Sink for single bytes; each byte is passed as an int.
 */
public interface ByteWriter {
    /**
     * Writes a byte.
     */
    void writeByte(int b);
}
