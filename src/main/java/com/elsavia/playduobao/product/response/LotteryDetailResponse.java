package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class LotteryDetailResponse extends AbsResponse {
    @a(a = "period")
    public PeriodInfoResponse periodInfo;
    @a(a = "product")
    public ProductResponse productInfo;
    @a(a = "records")
    public List<AttendRecordResponse> recordsInfo;
    /**
     * totalCodes and totalJoins are stored as given; nothing here checks them against recordsInfo.
     */
    @a(a = "totalCodes")
    public int totalCodes;
    @a(a = "totalJoins")
    public int totalJoins;
}
