/*
 * Profile data for one user: avatar, nickname, mobile and popinfo, plus the coin, totalCoin and
 * totalLucky counters.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UserInfoResponse extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "avatar")
    public String avatar;
    @JsonKey(name = "popinfo")
    public String popinfo;
    @JsonKey(name = "nickname")
    public String nickname;
    /**
     * coin, totalCoin and totalLucky are plain ints, so each defaults to 0 when never set.
     */
    @JsonKey(name = "coin")
    public int coin;
    @JsonKey(name = "totalCoin")
    public int totalCoin;
    @JsonKey(name = "totalLucky")
    public int totalLucky;
    @JsonKey(name = "mobile")
    public String mobile;
}
