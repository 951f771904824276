/*
 * Stand-in for the SwiftPass payment SDK (com.switfpass.pay), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses. It never pays.
 */
package com.switfpass.pay.bean;

/**
 * One payment order handed to PayPlugin.
 */
public class RequestMsg {

    private String tokenId;
    private String tradeType;
    private String appId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
