/*
 * Builds the 60001 password-login request. The private constructor sets the id, the passport URL,
 * the two fields and encrypt type 4, so newInstance is the only way to make one.
 */
package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Password login on the passport host. The reply is a LoginResponse.
 */
public class LoginAction extends AbsAction {
    /**
     * Sent in params under "username", whether that is a phone or a name.
     */
    @JsonKey(name = "username")
    public String username;
    @JsonKey(name = "password")
    public String password;

    public static LoginAction newInstance(String username, String password) {
        return new LoginAction(username, password);
    }

    private LoginAction(String username, String password) {
        super(60001);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.username = username;
        this.password = password;
        useEncrypt((byte) 4);
    }
}
