package com.elsavia.playduobao.award.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

public class AwardGetInfoResponse extends AbsResponse {
    /**
     * orderId and shippingTypeId are held in int, so an orderId above 2147483647 does not fit.
     * productId uses long.
     */
    @JsonField(name = "orderId")
    public int orderId;

    @JsonField(name = "productId")
    public long productId;

    @JsonField(name = "coverImg")
    public String coverImg;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "shippingTypeId")
    public int shippingTypeId;
}
