/*
 * Sends one cart-list request through RequestHelper and records, in order, which handler callbacks
 * run. The tests vary the path: signed in with a good reply, signed out so the server answers with
 * an error code, an unreachable proxy port for a network failure, and a request cancelled through
 * the key that sendRequest returns.
 */
package com.elsavia.playduobao.net;

import android.app.Activity;

import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.stub.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** RequestHelper.sendRequest -> HttpRequestTask -> the stand-in and back, on each path of the handler. */
public class RequestPathTest extends StandInTest {

    /**
     * Each callback appends one tag, so the list shows both which callbacks ran and in what order.
     */
    private final List<String> calls = new ArrayList<>();
    private RemoteCartListResponse failed;
    private ResultCode failCode;

    private String send() {
        // A bare Activity serves as the request's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return RequestHelper.sendRequest(activity, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
            @Override
            public void onSuccess(RemoteCartListResponse response, ApiResult result) {
                // Recording the size means a parsed body is needed, not just a call.
                calls.add("success:" + response.carts.size());
            }

            @Override
            public void onResponse(RemoteCartListResponse response, ApiResult result, ResultCode resultCode) {
                calls.add("failure");
                failed = response;
                failCode = resultCode;
            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {
                calls.add("error");
            }
        });
    }

    @Test
    public void okReplyReachesOnSuccessAlone() {
        signIn(1001);
        send();
        settle();
        // Neither onResponse nor onError may follow a success.
        assertEquals(1, calls.size());
        assertEquals(true, calls.get(0).startsWith("success:"));
    }

    @Test
    public void serverCodeReachesTheFailureCallbacksWithItsText() {
        // There is no signIn here, so the server refuses the cart request with the please-login
        // code.
        send();
        settle();
        // On failure, onResponse runs before onError.
        assertEquals("[failure, error]", calls.toString());
        assertEquals(ResultCode.PLEASE_LOGIN, failCode);
        assertNotNull(failed);
        // The reply object still arrives and carries the server's error text.
        assertEquals(false, failed.error == null || failed.error.isEmpty());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        String port = System.getProperty("http.proxyPort");
        int dead;
        // Port 0 asks the system for a free port, and closing the socket leaves that port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            signIn(1001);
            send();
            // A refused connection may take more than one settle to report, so this settles up to
            // 20 times and stops once a callback has arrived.
            for (int i = 0; i < 20 && calls.isEmpty(); i++) settle();
        } finally {
            // Restored even when the test fails, so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("[failure, error]", calls.toString());
        assertEquals(ResultCode.NETWORK_ERROR, failCode);
    }

    @Test
    public void cancelledRequestsReplyIsDropped() {
        signIn(1001);
        // cancelRequests takes the key that sendRequest returns; cancelling before the settle
        // means the reply is never delivered.
        RequestHelper.cancelRequests(send());
        settle();
        assertEquals(0, calls.size());
    }
}
