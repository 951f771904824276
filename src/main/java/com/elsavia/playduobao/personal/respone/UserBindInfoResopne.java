/*
 * Account binding details for one user: uid, username, mobile, email and pwdstatus.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UserBindInfoResopne extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "username")
    public String username;
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "email")
    public String email;
    /**
     * Kept as a String rather than a number or boolean.
     */
    @JsonKey(name = "pwdstatus")
    public String pwdstatus;

}
