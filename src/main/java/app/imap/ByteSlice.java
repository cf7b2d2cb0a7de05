package app.imap;

/** A fragment of a byte array, consisting of some bytes at a particular offset. */
public final class ByteSlice {
    public byte[] bytes;
    public int offset;
    /** The number of bytes available at the offset. */
    public int length;

    /**
     * Wraps a new zero-filled array, so the slice covers all of it from offset 0.
     */
    public ByteSlice(int length) {
        this(new byte[length], 0, length);
    }

    public ByteSlice(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }
}
