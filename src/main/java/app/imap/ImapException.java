/*
 * Base checked exception for IMAP failures. response is set only by the Response constructor,
 * which also uses the response text as the message; it is transient, so serialization drops it.
 */
package app.imap;

import com.sun.mail.iap.Response;

/** An IMAP protocol exception, optionally carrying the server response. */
public class ImapException extends Exception {
    
    public transient Response response;

    public ImapException(String message){
        super(message);
        response = null;
    }

    public ImapException(String message, Exception cause){
        super(message, cause);
        response = null;
    }

    public ImapException(Response response){
        // response must be non-null here, or toString throws a NullPointerException.
        super(response.toString());
        this.response = response;
    }
}
