package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Binds a phone to the logged-in account with the SMS code sent for bizType 60005. password is ""
 * when the screen does not ask for one.
 */
public class BindPhoneAction extends AbsAction {
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "password")
    public String password;
    @JsonKey(name = "code")
    public String code;

    public static BindPhoneAction newInstance(String mobile, String password, String code) {
        return new BindPhoneAction(mobile, password, code);
    }

    private BindPhoneAction(String mobile, String password, String code) {
        super(60005);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        useEncrypt((byte) 4);
    }
}
