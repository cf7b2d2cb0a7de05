package app.talsavik;

/**
 * The text of an open document and the version the client gave it.
 */
public final class CachedDocument {

    public static final CachedDocument EMPTY = new CachedDocument("", -1);

    public final String content;
    public final int version;

    public CachedDocument(String content, int version) {
        this.content = content;
        this.version = version;
    }
}
