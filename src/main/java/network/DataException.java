package network;

import java.io.IOException;

/** The server answered, but its data is missing or unusable (reported as ErrorType.DATA_ERROR). */
public class DataException extends IOException {
    public DataException(String message) {
        super(message);
    }
}
