package app.imap;

/**
 * Indicates a connection to the store could not be created.
 */
public final class StoreConnectionException extends ImapException {
    
    /**
     * transient, so a serialized copy loses it; the no-argument constructor leaves it null.
     */
    public transient ImapProtocol connection;

    public StoreConnectionException() {
        super("failed to create new store connection");
    }
    
    public StoreConnectionException(ImapProtocol connection, Response response) {
        super(response);
        this.connection = connection;
    }
}
