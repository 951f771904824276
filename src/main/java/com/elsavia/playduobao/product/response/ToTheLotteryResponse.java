/*
 * Wraps a list of PeriodInfoResponse entries read from the JSON key periods.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class ToTheLotteryResponse extends AbsResponse {
    @JsonKey(name = "periods")
    public List<PeriodInfoResponse> list;


}
