package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Sets a new password with the SMS code sent for bizType 60011. The code goes out as a number.
 */
public class RetrievePasswordAction extends AbsAction {
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "password")
    public String password;
    @JsonKey(name = "code")
    public int code;

    public static RetrievePasswordAction newInstance(String mobile, String password, int code) {
        return new RetrievePasswordAction(mobile, password, code);
    }

    private RetrievePasswordAction(String mobile, String password, int code) {
        super(60011);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        useEncrypt((byte) 4);
    }
}
