package cn.bd.aide.lib.http.exception;

/**
 * Thrown when the server cannot be reached (unknown host, refused or timed-out connection).
 */
public class NetworkErrorException extends Exception {

    public NetworkErrorException(Throwable cause) {
        super(cause);
    }
}
