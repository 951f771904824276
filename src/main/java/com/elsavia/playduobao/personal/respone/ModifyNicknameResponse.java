/*
 * Response carrying a single nickname string under the nickname key.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class ModifyNicknameResponse extends AbsResponse {
    @JsonKey(name = "nickname")
    public String nickname;
}
