/*
 * Holds one past draw as the server sends it: the winner's nickname, the amount spent, the period
 * and product ids, and the nested product.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class PeriodResponse extends AbsResponse {
    /**
     * RecentWinEntity shows this as a yuan amount in its win line.
     */
    @JsonKey(name = "luckyJoins")
    public int luckyJoins;

    @JsonKey(name = "luckyNickname")
    public String luckyNickname;

    @JsonKey(name = "periodId")
    public long periodId;

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "product")
    public ProductResponse product;
}
