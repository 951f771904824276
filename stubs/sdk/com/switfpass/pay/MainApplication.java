/*
 * Stand-in for the SwiftPass payment SDK (com.switfpass.pay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.switfpass.pay;

/**
 * SDK constants.
 */
public final class MainApplication {

    /** Trade type of a WeChat in-app payment. */
    public static final String WX_APP_TYPE = "pay.weixin.app";

    private MainApplication() {
    }
}
