/*
 * Holds a short product summary: its id, cover image, name, price, latest period id, default buy
 * amount and image id.
 */
package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class LatestProductResponse extends AbsResponse {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "coverImg")
    public String coverImg;
    @JsonKey(name = "name")
    public String name;
    /**
     * price is a long here, while ProductResponse and PeriodInfoResponse hold it as an int.
     */
    @JsonKey(name = "price")
    public long price;
    @JsonKey(name = "lastPeriodId")
    public long lastPeriodId;
    @JsonKey(name = "defaultBuyCoin")
    public int defaultBuyCoin;
    @JsonKey(name = "imageId")
    public int imageId;
}
