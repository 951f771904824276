package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Asks the passport host to send an SMS code to the phone. bizType names what the code is for:
 * 60004 register, 60011 retrieve password, 60005 bind phone.
 */
public class VerifyCodeAction extends AbsAction {
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "bizType")
    public int bizType;

    public static VerifyCodeAction newInstance(String mobile, int bizType) {
        return new VerifyCodeAction(mobile, bizType);
    }

    private VerifyCodeAction(String mobile, int bizType) {
        super(60003);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.mobile = mobile;
        this.bizType = bizType;
        useEncrypt((byte) 4);
    }
}
