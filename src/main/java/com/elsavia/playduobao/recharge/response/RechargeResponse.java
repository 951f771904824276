/*
 * Response with one String field, mapped to the JSON key url.
 */
package com.elsavia.playduobao.recharge.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class RechargeResponse extends AbsResponse {

    @JsonKey(name = "url")
    public String url;
}
