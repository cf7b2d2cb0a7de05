package app.imap;

import com.sun.mail.imap.protocol.IMAPResponse;

/** Thrown when the server answers with a final response instead of accepting a literal. */
public final class ImapResponseException extends ImapException {
    
    public ImapResponseException(IMAPResponse response) {
        // The message is the response's toString; the response itself stays in the response field.
        super(response.toString());
        this.response = response;
    }
}
