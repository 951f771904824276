package com.elsavia.playduobao.recharge.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * Response body exposing a single string field, url.
 */
public class RechargeResponse extends AbsResponse {

    @a(a = "url")
    public String url;
}
