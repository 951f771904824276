package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ToTheLotteryResponse extends AbsResponse {
    /**
     * Each period reuses PeriodInfoResponse.
     */
    @a(a = "periods")
    public List<PeriodInfoResponse> list;


}
