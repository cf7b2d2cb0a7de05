package app.imap;

import com.sun.mail.iap.Protocol;

import com.sun.mail.iap.Response;

/**
 * Indicates a connection to the store could not be created.
 */
public final class StoreConnectionException extends ImapException {
    
    /**
     * transient, so a serialized copy loses it; the no-argument constructor leaves it null.
     */
    public transient Protocol connection;

    public StoreConnectionException() {
        super("failed to create new store connection");
    }
    
    public StoreConnectionException(Protocol connection, Response response) {
        super(response);
        this.connection = connection;
    }
}
