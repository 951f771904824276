/*
 * Wraps one shared HttpRequestTask, so every caller sends and cancels through the same instance,
 * using the returned string as the request key.
 */
package com.elsavia.playduobao;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.HttpRequestTask;
import com.elsavia.playduobao.net.ResponseHandler;

import java.util.List;

public class RequestHelper {

    private static HttpRequestTask<?> requestManager = new HttpRequestTask<>();

    public static <T extends AbsResponse> String sendRequest(Context context, ApiRequest apiRequest,
                                                                   ResponseHandler<T> responseHandler) {
        // With a null context, nothing is sent and null is returned as the key.
        if (context != null)
            return requestManager.send(context, apiRequest, responseHandler);
        return null;
    }

    public static void cancelRequests(String... requestKeys) {
        requestManager.cancelRequests(requestKeys);
    }

    public static void cancelRequests(List<String> requestKeys) {
        // The List form converts to an array and calls the varargs overload.
        cancelRequests(requestKeys.toArray(new String[requestKeys.size()]));
    }
}
