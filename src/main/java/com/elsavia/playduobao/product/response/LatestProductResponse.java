package com.elsavia.playduobao.product.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.playduobao.abs.AbsResponse;

public class LatestProductResponse extends AbsResponse {
    @a(a = "productId")
    public long productId;
    @a(a = "coverImg")
    public String coverImg;
    @a(a = "name")
    public String name;
    /**
     * price is a long here but an int in ProductResponse, so copying this value into that field
     * needs a cast.
     */
    @a(a = "price")
    public long price;
    @a(a = "lastPeriodId")
    public long lastPeriodId;
    @a(a = "defaultBuyCoin")
    public int defaultBuyCoin;
    @a(a = "imageId")
    public int imageId;
}
