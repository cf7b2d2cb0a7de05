package app.imap;

/** An unencoded 'atom' ASCII string. Directly sent to protocol without quoting. */
public final class AtomString {
    /**
     * Written with writeBytes, so only the low byte of each char is sent.
     */
    public String value;
    
    public AtomString(String value) {
        this.value = value;
    }
}
