package network;

import java.io.IOException;

/** A request answered 5xx: the server failed (BaseCallback: SERVER_INTERNAL_ERROR). */
public class ServerException extends IOException {
    public ServerException() {
        super("server error");
    }
}
