package com.elsavia.playduobao.login.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Register reply: a uid above 0 means the account was created.
 */
public class RegisterResponse extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
}
