package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Profile data for one uid.
 */
public class UserInfoResponse extends AbsResponse {
    @JsonField(name = "uid")
    public int uid;
    @JsonField(name = "avatar")
    public String avatar;
    @JsonField(name = "popinfo")
    public String popinfo;
    @JsonField(name = "nickname")
    public String nickname;
    /**
     * coin and totalCoin are separate server fields, so display code must read the intended one.
     */
    @JsonField(name = "coin")
    public int coin;
    @JsonField(name = "totalCoin")
    public int totalCoin;
    @JsonField(name = "totalLucky")
    public int totalLucky;
    @JsonField(name = "mobile")
    public String mobile;
}
