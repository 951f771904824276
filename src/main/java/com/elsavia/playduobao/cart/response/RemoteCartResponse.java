/*
 * Holds one cart entry as the server sends it, mapped field by field from the JSON keys in its
 * annotations; CartManager.fromRemoteCartResponse copies it into a local CartProduct.
 */
package com.elsavia.playduobao.cart.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class RemoteCartResponse extends AbsResponse {

    @JsonKey(name = "id")
    public String id;

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "periodId")
    public long periodId;

    @JsonKey(name = "name")
    public String name;

    /**
     * The plural key "coverImgs" is read into a single String, which becomes CartProduct.picUrl.
     */
    @JsonKey(name = "coverImgs")
    public String coverImg;

    @JsonKey(name = "descUrl")
    public String url;

    @JsonKey(name = "categoryId")
    public int categoryId;

    @JsonKey(name = "price")
    public int price;

    /**
     * The server's "qty" becomes CartProduct.count, the number used by getItemQuantity and
     * getTotalQuantity.
     */
    @JsonKey(name = "qty")
    public int count;

    @JsonKey(name = "progressBar")
    public float progressBar;

    @JsonKey(name = "shippingTypeId")
    public int shippingTypeId;

    @JsonKey(name = "buyCoin")
    public int buyCoin;

    @JsonKey(name = "defaultBuyCoin")
    public int defaultBuyCoin;

    /**
     * Copied unchanged into CartProduct.type; local code sets 1 or 2 there itself.
     */
    @JsonKey(name = "type")
    public int type;

    @JsonKey(name = "lastPeriodId")
    public long lastPeriodId;

    @JsonKey(name = "lastPeriodSurplus")
    public long lastPeriodSurplus;
}
