package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

/**
 * @说明: 查询卡密
 */
public class QueryKaMiRespone extends AbsResponse {
    /**
     * The value is held as a String, so leading zeros are kept.
     */
    @a(a = "number")
    public String number;
}
