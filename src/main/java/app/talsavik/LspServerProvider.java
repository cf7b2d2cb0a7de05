package app.talsavik;

/**
 * Makes the language server a new connection serves, for the client of that connection. Kind 0
 * is the Java language server.
 */
public final class LspServerProvider {

    public final int kind;

    public LspServerProvider(int kind) {
        this.kind = kind;
    }

    public LanguageServerBase create(ImageSelectAdapter client) {
        switch (kind) {
            case 0:
                return new JavaLanguageServer(client);
            default:
                throw new IllegalArgumentException("No language server of kind " + kind);
        }
    }
}
