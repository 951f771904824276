/*
 * Stand-in for the IAppPay payment SDK (com.iapppay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Payment entry. The stand-in answers every payment, on the main thread, with PAY_CANCEL: the
 * user left without paying.
 */
public final class IAppPay {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_ING = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_ERROR = 3;

    private static String appId;
    private static int orientation;

    private IAppPay() {
    }

    public static void init(Activity activity, int screenOrientation, String appid) {
        orientation = screenOrientation;
        appId = appid;
    }

    public static void startPay(Activity activity, String payInfo, final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(PAY_CANCEL, null, "pay cancelled");
            }
        });
    }
}
