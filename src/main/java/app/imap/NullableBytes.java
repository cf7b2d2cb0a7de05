package app.imap;

/**
 * String data that is sent quoted where possible; null is sent as NIL.
 */
public final class NullableBytes {
    
    /**
     * A null array is sent as NIL; the array is stored without copying.
     */
    public byte[] bytes;

    public NullableBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
