/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Sends req to WeChat; its answer comes back to the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Decodes WeChat's answer from intent and hands it to handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
