/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
