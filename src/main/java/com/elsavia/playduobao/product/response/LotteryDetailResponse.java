/*
 * Groups one period, its product and a list of participation records into one response, together
 * with total code and join counts.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class LotteryDetailResponse extends AbsResponse {
    @JsonKey(name = "period")
    public PeriodInfoResponse periodInfo;
    @JsonKey(name = "product")
    public ProductResponse productInfo;
    @JsonKey(name = "records")
    public List<AttendRecordResponse> recordsInfo;
    /**
     * totalCodes and totalJoins are read as given and are not computed from recordsInfo.
     */
    @JsonKey(name = "totalCodes")
    public int totalCodes;
    @JsonKey(name = "totalJoins")
    public int totalJoins;
}
