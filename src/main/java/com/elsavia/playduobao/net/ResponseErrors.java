/*
 * Declares the checked exception the request task maps to UNKNOWN_SERVER_ERROR.
 */
package com.elsavia.playduobao.net;

public class ResponseErrors {
    public static class ResponseException extends Exception {
    }
}
