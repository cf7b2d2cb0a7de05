package network;

/**
 * Why a network request failed, as BaseCallback classifies it: no network, a read or write
 * timeout, a refused connection, a 4xx page, a 5xx server error, a bad URL, or a body that could
 * not be used.
 */
public enum ErrorType {
    NETWORK_NOT_AVAILABLE,
    SOCKET_READ_WRITE_TIMEOUT,
    CONNECT_FAILED,
    PAGE_NOT_FOUND,
    SERVER_INTERNAL_ERROR,
    INVALID_URL,
    DATA_ERROR
}
