package app.imap;

/** Content that is sent to an IMAP server as a literal. */
public interface ContentWriter {
    /**
     * Writes the content after the literal prefix has been sent.
     */
    public void writeTo();

    /**
     * Determines the size of the content, so that it can be sent as a literal.
     *
     * If the caller writes more or less bytes when running {@link #writeTo} than this size will
     * indicate, the stream will be out of sync.
     */
    public int size();
}
