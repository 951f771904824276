package com.elsavia.playduobao.net;

/**
 * Base of every action: the action id, the URL it is posted to and the type set by useEncrypt.
 * Its request parameters are the subclass's public fields annotated with JsonKey.
 */
public class ApiRequest {

    public int mAction;

    /**
     * The default host; subclasses on other hosts assign their own URL in their constructor.
     */
    protected String mRequestUrl = "http://api.service.example/app/index";

    protected byte mEncryptType;

    public ApiRequest(int actionId) {
        mAction = actionId;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void useEncrypt(byte type) {
        mEncryptType = type;
    }

    public byte getEncryptType() {
        return mEncryptType;
    }
}
