package cn.bd.aide.lib.util;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Settings for Apache HTTP clients: timeouts, and the proxy named by the JVM's
 * http.proxyHost/http.proxyPort when set.
 */
public class HttpUtil {

    private static final int TIMEOUT_MS = 20000;

    /** Sets the proxy (when the JVM names one) and the timeouts on the client's own params. */
    public static void configureClient(Context context, HttpClient client) {
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        HttpHost proxy = getProxy();
        if (proxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    /** A copy of the client's params with the timeouts and proxy set. */
    public static HttpParams createParams(HttpClient client) {
        HttpParams params = client.getParams() != null ? client.getParams().copy() : new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        HttpHost proxy = getProxy();
        if (proxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return params;
    }

    private static HttpHost getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (StringUtils.isEmpty(host)) {
            return null;
        }
        String port = System.getProperty("http.proxyPort");
        return new HttpHost(host, StringUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
    }
}
