/*
 * Stand-in for the SwiftPass payment SDK (com.switfpass.pay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Starts a payment. The stand-in takes the order and leaves it unpaid: nothing is charged and
 * nothing is reported back (the app passes no callback), so the order stays unpaid on the server.
 */
public final class PayPlugin {

    private static RequestMsg lastRequest;

    private PayPlugin() {
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
    }

    /** The last order handed over, or null. */
    public static RequestMsg getLastRequest() {
        return lastRequest;
    }
}
