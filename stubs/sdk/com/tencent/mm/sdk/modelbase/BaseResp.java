/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request; errCode 0 is success.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
