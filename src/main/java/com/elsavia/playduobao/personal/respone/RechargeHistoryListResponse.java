/*
 * One page of recharge records together with the Pagination object for that page.
 */
package com.elsavia.playduobao.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.Pagination;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryListResponse extends AbsResponse {
    @JsonKey(name = "userRecharges")
    public List<RechargeRecordResponse> mList = new ArrayList<>();
    @JsonKey(name = "pagination")
    public Pagination pagination;
}
