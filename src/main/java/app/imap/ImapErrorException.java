/*
 * IMAP failure that carries only a message and no server response.
 */
package app.imap;

public final class ImapErrorException extends ImapException {
    
    public ImapErrorException(String message) {
        super(message);
    }
}
