/*
 * Sends one request as a single POST and wraps the reply without interpreting it. request checks
 * connectivity first, serialises the EncryptedRequest to bytes and posts them with fixed-length
 * streaming. It then reads the status and the body through readAll and stores both on a new
 * instance of the caller's ApiResult class. Offline, unreachable and mid-exchange failures come
 * out as three different exceptions, so callers can tell them apart. The one shared instance comes
 * from getInstance and holds no per-request state.
 */
package cn.bd.aide.lib.http;

import android.content.Context;

import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;
import cn.bd.aide.lib.http.exception.NetworkErrorException;
import cn.bd.aide.lib.util.NetworkUtils;

/**
 * Posts request packets with HttpURLConnection, which goes through the JVM's
 * http.proxyHost/http.proxyPort when they are set.
 */
public class HttpManager {

    /**
     * Used both as the connect timeout and as the read timeout, so each connect and each blocking
     * read waits at most 20 s.
     */
    private static final int TIMEOUT_MS = 20000;

    private static HttpManager instance;

    /**
     * Creates the instance on first use; synchronized so that two first callers cannot create two
     * instances.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * POSTs the packet's bytes to url and returns a new resultClass (an ApiResult) holding the
     * HTTP status and the body bytes, whatever the status.
     *
     * @throws NetworkDisconnectedException when the device is offline
     * @throws NetworkErrorException when the server cannot be reached
     * @throws IOException when the exchange fails after connecting
     */
    public Object request(Context context, String url, EncryptedRequest request, Class<?> resultClass)
            throws NetworkDisconnectedException, NetworkErrorException, IOException {
        // Checked before anything is opened, so an offline device gets
        // NetworkDisconnectedException without a connection attempt.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new NetworkDisconnectedException();
        }
        byte[] body = request.toBytes();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body length is known in advance, so it is sent with that fixed length instead of
            // being buffered by the connection.
            connection.setFixedLengthStreamingMode(body.length);
            try {
                // Only failures to reach the server are mapped to NetworkErrorException;
                // IOExceptions after connecting propagate unchanged.
                connection.connect();
            } catch (UnknownHostException | ConnectException | NoRouteToHostException
                    | SocketTimeoutException e) {
                throw new NetworkErrorException(e);
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            // For codes of 400 and above the body is only available from getErrorStream, which may
            // return null when there is no body. For example, a 500 with no body yields data of
            // length 0.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in != null ? readAll(in) : new byte[0];

            ApiResult result;
            try {
                // resultClass needs an accessible no-argument constructor and must be an
                // ApiResult. Otherwise this fails with IllegalArgumentException, or the cast
                // throws ClassCastException.
                result = (ApiResult) resultClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            result.setStatusCode(status);
            result.setData(data);
            return result;
        } finally {
            // Runs on every path, including thrown exceptions, so the connection is always
            // released.
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and closes it even when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
