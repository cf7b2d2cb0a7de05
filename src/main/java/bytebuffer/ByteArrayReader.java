/*
 * Reads bytes one at a time from a wrapped array, advancing the public position cursor after each
 * read.
 */
package bytebuffer;

public final class ByteArrayReader implements ByteReader {
    public final byte[] data;
    public int position;

    public ByteArrayReader(byte... data) {
        this.data = data;
    }

    @Override public final byte readByte() {
        return data[position++];
    }
}
