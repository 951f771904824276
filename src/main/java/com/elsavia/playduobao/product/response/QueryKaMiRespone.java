/*
 * Holds a single value read from the JSON key number and kept as a string.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @说明: 查询卡密
 */
public class QueryKaMiRespone extends AbsResponse {
    @JsonKey(name = "number")
    public String number;
}
