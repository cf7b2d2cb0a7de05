package error;

import network.DataException;

/** Shared exceptions passed along with an ErrorType where no cause was thrown. */
public final class ErrorExceptions {
    /** A response parsed to no data. */
    public static final DataException NO_DATA = new DataException("no data");
}
