package com.elsavia.playduobao.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Login reply (password, WeChat); also filled by hand from the QQ page's result.
 */
public class LoginResponse extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "nickname")
    public String nickname;
    @JsonKey(name = "token")
    public String token;
    @JsonKey(name = "popinfo")
    public String popinfo;
}
