package com.elsavia.playduobao.net;

/**
 * The HTTP outcome of one request, filled by HttpManager: the status code and the raw body.
 */
public class ApiResult {

    private int statusCode;
    private byte[] data;

    public ApiResult() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
