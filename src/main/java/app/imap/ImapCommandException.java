/*
 * IMAP failure of a command, built either from the server response or from a plain reason.
 */
package app.imap;

import com.sun.mail.iap.Response;

public final class ImapCommandException extends ImapException {
    
    public ImapCommandException(Response response) {
        super(response);
    }
    
    public ImapCommandException(String reason) {
        super(reason);
    }
}
