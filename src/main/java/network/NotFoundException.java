package network;

import java.io.IOException;

/** A request answered 4xx: the page or file is not on the server (BaseCallback: PAGE_NOT_FOUND). */
public class NotFoundException extends IOException {
    public NotFoundException() {
        super("page not found");
    }
}
