/*
 * Signals failed SASL authentication, with either a fixed message or the server response that
 * reported it.
 */
package app.imap;

import com.sun.mail.iap.Response;

/**
 * Indicates that SASL authentication failed.
 */
public final class SaslAuthException extends ImapException {

    public SaslAuthException() {
        super("SASL authentication failed");
    }
    
    public SaslAuthException(Response response) {
        super(response);
    }
}
