/*
 * Sends one API request in the background and hands the outcome to a ResponseHandler when it
 * completes. send packs the context, request and handler into a RequestState, which carries every
 * intermediate value from doInBackground through sendRequest and dispatchResponse to
 * onPostExecute. sendRequest encrypts the request with the account token, posts it and parses the
 * reply packet. dispatchResponse turns the header code and JSON body into a ResultCode and typed
 * data. onPostExecute then calls the success or failure callbacks, unless the task key was
 * cancelled first.
 */
package com.elsavia.playduobao.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.common.dialog.AwardDialog;

import cn.bd.aide.lib.http.HttpManager;
import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;
import cn.bd.aide.lib.http.exception.NetworkErrorException;
import cn.bd.aide.lib.json.JsonUtil;
import cn.bd.aide.lib.task.BaseTask;
import cn.bd.aide.lib.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class HttpRequestTask<T extends AbsResponse> extends BaseTask {

    /**
     * Per-call record passed as the single background parameter; later stages fill response,
     * parsed, encryptedRequest, data and resultCode, and retry tells doInBackground whether to
     * loop again.
     */
    public static class RequestState<T extends AbsResponse> {
        private Context context;
        private ApiRequest request;
        private ResponseHandler<T> callback;
        private ApiResult response;
        private ServerReply parsed;
        private EncryptedRequest encryptedRequest;

        private T data;
        private boolean retry;
        private ResultCode resultCode = ResultCode.UNKNOWN;

        private RequestState(Context context, ApiRequest request, ResponseHandler<T> callback) {
            this.context = context;
            this.request = request;
            this.callback = callback;
        }
    }

    // keys of cancelled tasks whose results are dropped
    private ArrayList<String> cancelledKeys = new ArrayList<String>();

    /**
     * Wraps the arguments in a fresh RequestState and returns the key that execute gives back;
     * passing that key to cancel suppresses the callbacks.
     */
    public <T extends AbsResponse> String send(Context context, ApiRequest request, ResponseHandler<T> callback) {
        return execute(null, new RequestState<T>(context, request, callback));
    }

    @Override
    public Object doInBackground(Object... params) {
        // params[0] is the RequestState built by send.
        RequestState<T> state = (RequestState<T>) params[0];

        // up to three attempts; only I/O failures ask for another one
        for (int i = 0; i < 3; i++) {
            sendRequest(state);
            if (!state.retry)
                break;
        }

        // The whole state goes to onPostExecute, which needs the handler, response and result code
        // as well as the data.
        return state;
    }

    private void sendRequest(RequestState<T> state) {
        Context context = state.context;
        // Cleared on each attempt so that a retry flag left by an earlier IOException does not
        // cause another loop after a later attempt ends some other way.
        state.retry = false;

        try {
            // The token is turned into bytes with the platform default charset and used to build
            // the encrypted request.
            byte[] authorization = AccountManager.getInstance().getTokenString().getBytes();

            ApiRequest request = state.request;
            // Kept on the state so onError receives the exact request that was sent; it is rebuilt
            // on each retry.
            EncryptedRequest encryptedRequest = state.encryptedRequest =
                    EncryptedRequest.create(context, request, authorization);

            state.response = (ApiResult) HttpManager.getInstance().request(context, request.getRequestUrl(), encryptedRequest, ApiResult.class);

            // Only status 200 is parsed; any other status, for example 500, becomes
            // HTTP_STATUS_ERROR.
            if (HttpURLConnection.HTTP_OK == state.response.getStatusCode()) {
                byte[] result = state.response.getData();

                // A null or zero-length body gives NO_DATA without a retry.
                if ((result != null) && (result.length > 0)) {
                    PacketBuilder.ParsedPacket packet = PacketBuilder.parsePacket(context, result);

                    LogUtil.debug("[response: " + request.mAction + "]\n" + packet.header);
                    LogUtil.debug("[response: " + request.mAction + "]\n" + new String(packet.body, "utf-8"));

                    dispatchResponse(context, authorization, packet, state);
                } else {
                    state.resultCode = ResultCode.NO_DATA;

                    LogUtil.debug("[NO DATA]");
                }
            } else {
                state.resultCode = ResultCode.HTTP_STATUS_ERROR;

                LogUtil.debug("[HTTP_STATUS_ERROR - " + state.response.getStatusCode() + "]");
            }
        } catch (ResponseErrors.ResponseException e) {
            state.resultCode = ResultCode.UNKNOWN_SERVER_ERROR;
        } catch (NetworkDisconnectedException e) {
            state.resultCode = ResultCode.NETWORK_DISCONNECTED;
        } catch (NetworkErrorException e) {
            state.resultCode = ResultCode.NETWORK_ERROR;
        } catch (IOException e) {
            state.resultCode = ResultCode.NETWORK_ERROR;
            state.retry = true;
        } catch (Exception e) {
            // Any other exception, such as a NullPointerException from a null response, ends as
            // UNKNOWN without a retry.
            state.resultCode = ResultCode.UNKNOWN;
        } finally {
            LogUtil.debug("[ResultCode - " + state.resultCode + "]");
        }
    }

    private void dispatchResponse(Context context, byte[] authorization,
                           PacketBuilder.ParsedPacket packet, RequestState<T> state) {
        int code = packet.header.code;
        ResponseHandler<T> callback = state.callback;

        // Header code 0 means success; any other value goes through ResultCode.fromCode, so 20008
        // gives ORDER_NOT_EXIST and an unlisted code gives UNKNOWN.
        switch (code) {
            case 0:
                state.resultCode = ResultCode.OK;

                if ((packet.body != null) && (callback != null)) {
                    String data = new String(packet.body);

                    // An empty body or the literal "[]" skips parsing, so parseResponse and later
                    // onSuccess receive null data while the result stays OK.
                    if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
                        try {
                            state.parsed = JsonUtil.fromJson(data, ServerReply.class);
                            // The reply is decoded twice: first into the envelope, then its data
                            // string into the handler's responseType, after which the envelope
                            // flags are copied onto the typed object.
                            state.data = (T) JsonUtil.fromJson(state.parsed.data, callback.responseType);
                            state.data.hasRed = state.parsed.hasRed;
                            state.data.hasWin = state.parsed.hasWin;
                            state.data.useWinNotice = state.parsed.useWinNotice;

                            // Drops the raw payload string from the envelope once it has been
                            // converted.
                            state.parsed.data = null;

                            if (state.data == null)
                                state.resultCode = ResultCode.JSON_PARSE_ERROR;
                        } catch (Exception e) {
                            e.printStackTrace();

                            state.resultCode = ResultCode.JSON_PARSE_ERROR;
                            // Leaves the switch without calling parseResponse, so a parse failure
                            // reaches the handler only through the failure callbacks.
                            break;
                        }
                    }

                    // parseResponse runs here inside doInBackground, before onSuccess is called
                    // from onPostExecute.
                    if (callback != null)
                        callback.parseResponse(state.data, state.response);
                }

                break;

            default:
                LogUtil.debug("[ResultCode - " + code + "]");

                state.resultCode = ResultCode.fromCode(code);

                String data = packet.body != null ? new String(packet.body) : null;

                if ((packet.body != null) && (callback != null)
                        && !TextUtils.isEmpty(data) && !data.equals("[]")) {
                    try {
                        state.parsed = JsonUtil.fromJson(data, ServerReply.class);

                        // Builds an empty instance of the raw response class through its
                        // no-argument constructor, so the failure callbacks still get an object
                        // that carries the error text.
                        state.data = (T) JsonUtil.Types.getRawType(callback.responseType).newInstance();
                        state.data.error = state.parsed.errorMessage;

                        // Falls back to the enum message when the server sends no errorMessage.
                        if (state.data.error == null) {
                            state.data.error = state.resultCode.message;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    public void onPostExecute(Object object, String key) {
        // A cancelled key is consumed here, so no callback runs for it and the list stops holding
        // it.
        if (cancelledKeys.contains(key)) {
            cancelledKeys.remove(key);
        } else {
            RequestState<T> state = (RequestState<T>) object;
            ResponseHandler<T> callback = state.callback;
            Context context = state.context;
            ApiResult response = state.response;
            T data = state.data;

            if (callback != null) {
                if (state.resultCode == ResultCode.OK) {
                    callback.onSuccess(data, response);
                    // The win dialog and the indicator broadcast happen only on OK, after
                    // onSuccess has returned.
                    if (data != null && data.hasWin > 0) {
                        AwardDialog.getInstance(context).display();
                    }
                    // The indicator broadcast goes out only for one fixed endpoint URL and carries
                    // true when useWinNotice or hasRed is positive.
                    if (data != null && state.request.mRequestUrl.equals("http://api.service.example/app/index")) {
                        Intent intent = new Intent(MainActivity.ACTION_INDICATOR);
                        intent.putExtra("indicator", data.useWinNotice > 0 || data.hasRed > 0);
                        AppContext.getInstance().sendBroadcast(intent);
                    }
                } else {
                    // Failures call onResponse with the result code first, then onError with the
                    // encrypted request, which is null if encryption never ran.
                    callback.onResponse(data, response, state.resultCode);
                    callback.onError(state.encryptedRequest, response);
                }
            }
        }
    }

    @Override
    public void cancel(String key) {
        // The key is recorded before super.cancel, so onPostExecute can drop the result if the
        // task still completes.
        cancelledKeys.add(key);
        super.cancel(key);
    }
}
