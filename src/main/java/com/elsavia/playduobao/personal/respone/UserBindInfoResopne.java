package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

public class UserBindInfoResopne extends AbsResponse {
    @JsonField(name = "uid")
    public int uid;
    @JsonField(name = "username")
    public String username;
    @JsonField(name = "mobile")
    public String mobile;
    @JsonField(name = "email")
    public String email;
    /**
     * pwdstatus arrives as a String, not an int flag, so compare it as text.
     */
    @JsonField(name = "pwdstatus")
    public String pwdstatus;

}
