/*
 * Product summary nested in a period, with its name and a defaultBuyCoin count.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class ProductResponse extends AbsResponse {
    @JsonKey(name = "defaultBuyCoin")
    public int defaultBuyCoin;

    /**
     * RecentWinEntity puts this name inside its win line.
     */
    @JsonKey(name = "name")
    public String name;
}
