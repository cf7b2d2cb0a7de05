package app.imap;

/** String data, sent as-is, quoted or as a literal. */
public final class LiteralBytes {
    
    /**
     * Stored without copying; changing the array before writeArgs changes what is sent.
     */
    public byte[] bytes;

    public LiteralBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
