package com.elsavia.playduobao.net;

import com.elsavia.playduobao.abs.AbsResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the outcome of one request on the main thread. On success only onSuccess runs. On any
 * failure (a server code, an HTTP status, no data, a parse error, the network) onResponse runs
 * with the ResultCode, then onError with the packet that was sent. The data is null on failures
 * other than a server code, which carries the server's text in error.
 */
public abstract class ResponseHandler<T extends AbsResponse> {

    /**
     * The type argument of the concrete handler, which the reply's data is bound to.
     */
    public final Type responseType;

    public ResponseHandler() {
        responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Runs on the worker thread after a successful parse, before onSuccess.
     */
    public void parseResponse(T data, ApiResult result) {
    }

    public void onSuccess(T data, ApiResult result) {
    }

    public void onResponse(T data, ApiResult result, ResultCode resultCode) {
    }

    public void onError(EncryptedRequest request, ApiResult result) {
    }
}
