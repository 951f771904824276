/*
 * Stand-in for the IAppPay payment SDK (com.iapppay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.iapppay.interfaces.callback;

/**
 * Told the outcome of IAppPay.startPay.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
