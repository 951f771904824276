package cn.bd.aide.lib.request;

/**
 * Told the key of each request a component starts, so the component can cancel it later.
 */
public interface NewRequestHandleCallback {
    void onNewRequest(String requestKey);
}
