/*
 * Wraps the list of recent draws sent under the periods key.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class RecentWinListResponse extends AbsResponse {
    @JsonKey(name = "periods")
    public List<PeriodResponse> mPeriods;
}
