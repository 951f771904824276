/*
 * Response carrying a single id string read from the JSON key id.
 */
package com.elsavia.playduobao.pay.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class PayResultUnsuccessfulPeriodsResponse extends AbsResponse {

    @JsonKey(name = "id")
    public String id;

}
