package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Logs in with the auth code WeChat returned. The reply is a LoginResponse.
 */
public class WeChatLoginAction extends AbsAction {
    @JsonKey(name = "code")
    public String code;

    public static WeChatLoginAction newInstance(String code) {
        return new WeChatLoginAction(code);
    }

    private WeChatLoginAction(String code) {
        super(60006);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.code = code;
        useEncrypt((byte) 4);
    }
}
