package cn.bd.aide.lib.http.exception;

/**
 * Thrown when a request is made while the device has no network connection.
 */
public class NetworkDisconnectedException extends Exception {

    public NetworkDisconnectedException() {
        super("network disconnected");
    }
}
